package im.zego.zegoexpress;

/** 音效播放器，由引擎创建 */
public abstract class ZegoAudioEffectPlayer {
    /** @return 播放器序号 */
    public abstract int getIndex();
}
