package im.zego.zegoexpress.entity;

/** 音频帧参数 */
public class ZegoAudioFrameParam {
}
