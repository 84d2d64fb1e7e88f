/*
 * Gets the native result code of setting one room extra info key.
 */
package im.zego.zegoexpress.callback;

/** 设置房间额外信息结果回调 */
public interface IZegoRoomSetRoomExtraInfoCallback {
    void onRoomSetRoomExtraInfoResult(int errorCode);
}
