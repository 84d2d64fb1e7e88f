/*
 * Gets only the result code of sending a custom command.
 */
package im.zego.zegoexpress.callback;

/** 自定义信令发送结果回调 */
public interface IZegoIMSendCustomCommandCallback {
    void onIMSendCustomCommandResult(int errorCode);
}
