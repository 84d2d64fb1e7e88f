/*
 * Called from the engine's "mixing" native hook with one shared frame param.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import java.nio.ByteBuffer;

/** 混音回调 */
public interface IZegoAudioMixingHandler {
    void onAudioMixingCopyData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param);
}
