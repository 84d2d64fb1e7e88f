/*
 * Gets the send code and the native message ID, or 0 on failure.
 */
package im.zego.zegoexpress.callback;

/** 广播消息发送结果回调 */
public interface IZegoIMSendBroadcastMessageCallback {
    void onIMSendBroadcastMessageResult(int errorCode, long messageID);
}
