/*
 * PLAYING is reported only after a successful start, and a stop reports NO_PLAY.
 */
package im.zego.zegoexpress.constants;

/** 拉流状态 */
public enum ZegoPlayerState {
    NO_PLAY, PLAYING
}
