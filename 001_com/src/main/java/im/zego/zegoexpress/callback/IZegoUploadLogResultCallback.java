/*
 * Gets the native result code of uploading logs, on the main thread.
 */
package im.zego.zegoexpress.callback;

/** 上传日志结果回调 */
public interface IZegoUploadLogResultCallback {
    void onUploadLogResult(int errorCode);
}
