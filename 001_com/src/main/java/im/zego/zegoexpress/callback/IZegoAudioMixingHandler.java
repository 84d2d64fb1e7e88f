package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import java.nio.ByteBuffer;

/**
 * 混音回调
 */
public interface IZegoAudioMixingHandler {
    /** 把要混入的音频数据写入 data */
    void onAudioMixingCopyData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);
}
