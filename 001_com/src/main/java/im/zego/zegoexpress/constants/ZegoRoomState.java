/*
 * CONNECTED comes only after a successful login or switch, and a logout reports DISCONNECTED.
 */
package im.zego.zegoexpress.constants;

/** 房间状态 */
public enum ZegoRoomState {
    DISCONNECTED, CONNECTED
}
