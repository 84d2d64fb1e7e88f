package im.zego.zegoexpress.callback;

/**
 * 广播消息发送结果回调
 */
public interface IZegoIMSendBroadcastMessageCallback {
    /** 广播消息发送结果 */
    void onIMSendBroadcastMessageResult(int errorCode, long messageID);
}
