package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

/** A PCM frame to or from the external audio device, in a direct buffer. */
public class ZegoAudioFrame {
    /** The frame's bytes. */
    public ByteBuffer buffer;
    /** How many bytes of the buffer the frame holds. */
    public int bufLen;
}
