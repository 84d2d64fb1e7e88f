package im.zego.zegoexpress.callback;

/**
 * 上传日志结果回调
 */
public interface IZegoUploadLogResultCallback {
    /** 上传日志结果 */
    void onUploadLogResult(int errorCode);
}
