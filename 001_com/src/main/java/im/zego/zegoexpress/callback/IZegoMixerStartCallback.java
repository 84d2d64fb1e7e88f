/*
 * Gets the native result code of starting a mixer task by ID.
 */
package im.zego.zegoexpress.callback;

/** 开始混流结果回调 */
public interface IZegoMixerStartCallback {
    void onMixerStartResult(int errorCode);
}
