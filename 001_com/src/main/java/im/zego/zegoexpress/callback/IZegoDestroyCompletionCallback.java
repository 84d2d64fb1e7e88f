/*
 * Called on the main thread after destroyEngine, even when no engine existed.
 */
package im.zego.zegoexpress.callback;

/** 引擎销毁完成回调 */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
