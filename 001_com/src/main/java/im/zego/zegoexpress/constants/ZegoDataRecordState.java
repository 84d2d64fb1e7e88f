/*
 * RECORDING is reported only after a successful start, and a stop reports NO_RECORD.
 */
package im.zego.zegoexpress.constants;

/** 录制状态 */
public enum ZegoDataRecordState {
    NO_RECORD, RECORDING
}
