package im.zego.zegoexpress.entity;

/** 混响回声参数 */
public class ZegoReverbEchoParam {
}
