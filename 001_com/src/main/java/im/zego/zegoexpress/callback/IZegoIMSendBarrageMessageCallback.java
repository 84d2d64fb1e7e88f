/*
 * Gets the send code and the message ID as a decimal string, empty on failure.
 */
package im.zego.zegoexpress.callback;

/** 弹幕消息发送结果回调 */
public interface IZegoIMSendBarrageMessageCallback {
    void onIMSendBarrageMessageResult(int errorCode, String messageID);
}
