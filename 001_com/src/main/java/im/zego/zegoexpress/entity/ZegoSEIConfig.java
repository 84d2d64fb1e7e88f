package im.zego.zegoexpress.entity;

/** SEI 配置 */
public class ZegoSEIConfig {
}
