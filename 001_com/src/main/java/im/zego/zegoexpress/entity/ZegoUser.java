/*
 * loginRoom forwards only userID, and a null user sends a null ID.
 */
package im.zego.zegoexpress.entity;

/** 用户 */
public class ZegoUser {
    /** 用户 ID */
    public String userID;

    public ZegoUser(String userID) {
        this.userID = userID;
    }
}
