package im.zego.zegoexpress.entity;

/** 自定义音频处理配置 */
public class ZegoCustomAudioProcessConfig {
}
