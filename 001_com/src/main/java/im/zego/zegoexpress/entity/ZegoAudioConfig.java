package im.zego.zegoexpress.entity;

/** 音频配置 */
public class ZegoAudioConfig {
}
