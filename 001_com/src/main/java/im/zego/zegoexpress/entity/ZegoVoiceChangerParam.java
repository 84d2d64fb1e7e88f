package im.zego.zegoexpress.entity;

/** 变声参数 */
public class ZegoVoiceChangerParam {
}
