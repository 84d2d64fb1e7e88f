package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

/**
 * One frame of PCM audio passed to and from the external audio device. The buffer must be direct.
 */
public class ZegoAudioFrame {
    /** The frame's bytes. */
    public ByteBuffer buffer;
    /** How many bytes of the buffer the frame holds. */
    public int bufLen;
}
