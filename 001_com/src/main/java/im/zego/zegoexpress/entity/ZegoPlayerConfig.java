package im.zego.zegoexpress.entity;

/** 拉流配置 */
public class ZegoPlayerConfig {
}
