package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import java.nio.ByteBuffer;

/** 音频数据回调 */
public interface IZegoAudioDataHandler {
    /** 本地采集的音频数据 */
    void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);

    /** 播放的音频数据 */
    void onPlaybackAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);
}
