package im.zego.zegoexpress.entity;

/** 自定义音频配置 */
public class ZegoCustomAudioConfig {
}
