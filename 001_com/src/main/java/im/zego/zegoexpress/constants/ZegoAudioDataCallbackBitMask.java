/*
 * The values are distinct bits, so masks combine with OR: CAPTURED | PLAYBACK gives 3, which
 * requests both callbacks.
 */
package im.zego.zegoexpress.constants;

/** 音频数据回调类型掩码 */
public enum ZegoAudioDataCallbackBitMask {
    CAPTURED(1), PLAYBACK(2);

    private final int value;

    ZegoAudioDataCallbackBitMask(int value) {
        this.value = value;
    }

    /** 掩码值 */
    public int value() {
        return value;
    }
}
