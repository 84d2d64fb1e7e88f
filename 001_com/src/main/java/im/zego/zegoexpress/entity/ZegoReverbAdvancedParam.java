package im.zego.zegoexpress.entity;

/** 混响高阶参数 */
public class ZegoReverbAdvancedParam {
}
