/*
 * Gets the native result code of setting stream extra info.
 */
package im.zego.zegoexpress.callback;

/** 设置流附加信息结果回调 */
public interface IZegoPublisherSetStreamExtraInfoCallback {
    void onPublisherSetStreamExtraInfoResult(int errorCode);
}
