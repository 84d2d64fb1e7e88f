package im.zego.zegoexpress.callback;

/**
 * 设置房间额外信息结果回调
 */
public interface IZegoRoomSetRoomExtraInfoCallback {
    /** 设置房间额外信息结果 */
    void onRoomSetRoomExtraInfoResult(int errorCode);
}
