/*
 * Declares static methods, all implemented in native code, that toggle an external audio device,
 * start and stop capture and render, and pass ZegoAudioFrame objects across.
 */
package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

public class ZegoExternalAudioDevice {
    public static native void enableExternalAudioDevice(boolean enable);

    public static native boolean startCapture();

    public static native boolean stopCapture();

    public static native boolean startRender();

    public static native boolean stopRender();

    /**
     * Both frame methods take one frame and return the native code's boolean result.
     */
    public static native boolean onRecordAudioFrame(ZegoAudioFrame frame);

    public static native boolean onPlaybackAudioFrame(ZegoAudioFrame frame);
}
