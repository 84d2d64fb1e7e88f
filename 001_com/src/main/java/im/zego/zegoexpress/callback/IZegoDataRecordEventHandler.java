/*
 * Reports recording state after each start or stop: RECORDING only when the start succeeds, and a
 * stop passes a null config.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;

/** 录制事件回调 */
public interface IZegoDataRecordEventHandler {
    void onCapturedDataRecordStateUpdate(ZegoDataRecordState state, int errorCode, ZegoDataRecordConfig config, ZegoPublishChannel channel);
}
