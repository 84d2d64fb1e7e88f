/*
 * Gets the native result code of stopping a mixer task by ID.
 */
package im.zego.zegoexpress.callback;

/** 停止混流结果回调 */
public interface IZegoMixerStopCallback {
    void onMixerStopResult(int errorCode);
}
