package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import java.nio.ByteBuffer;

/** 自定义音频处理回调，就地修改 data */
public interface IZegoCustomAudioProcessHandler {
    /** 处理本地采集的音频数据 */
    void onProcessCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /** 处理拉流的音频数据 */
    void onProcessRemoteAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, String streamID);
}
