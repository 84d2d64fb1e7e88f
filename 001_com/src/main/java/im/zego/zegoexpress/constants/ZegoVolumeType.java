/*
 * Serves as the setFor key when the audio mixing volume is set by type.
 */
package im.zego.zegoexpress.constants;

/** 混音音量类型 */
public enum ZegoVolumeType {
    LOCAL, REMOTE
}
