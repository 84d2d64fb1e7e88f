package im.zego.zegoexpress.entity;

/** 引擎高级配置 */
public class ZegoEngineConfig {
}
