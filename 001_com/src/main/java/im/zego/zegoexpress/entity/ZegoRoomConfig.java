package im.zego.zegoexpress.entity;

/** 房间配置 */
public class ZegoRoomConfig {
}
