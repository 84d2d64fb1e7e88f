package im.zego.zegoexpress;

/** 媒体播放器，由引擎创建 */
public abstract class ZegoMediaPlayer {
    /** @return 播放器序号 */
    public abstract int getIndex();
}
