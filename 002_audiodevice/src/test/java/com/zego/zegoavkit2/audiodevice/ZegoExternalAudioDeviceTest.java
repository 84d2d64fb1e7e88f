/*
 * One test checks the external audio device's static calls after the zegoavkit2 library is loaded.
 * Capture and render start only once the device is enabled. Recorded direct frames queue as one
 * byte stream that playback drains in order, padding with zeros. Once both are stopped, frames are
 * refused.
 */
package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

import org.junit.Test;

import java.nio.ByteBuffer;

import static com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice.*;
import static org.junit.Assert.*;

public class ZegoExternalAudioDeviceTest {
    /**
     * bufLen is the whole capacity, so each frame offers all its bytes.
     */
    private static ZegoAudioFrame frame(ByteBuffer buffer) {
        ZegoAudioFrame frame = new ZegoAudioFrame();
        frame.buffer = buffer;
        frame.bufLen = buffer.capacity();
        return frame;
    }

    // Frames recorded while capturing come back in order while rendering, then silence; no heap buffers
    @Test
    public void recordedFramesPlayBackInOrder() {
        System.loadLibrary("zegoavkit2");
        assertFalse(startCapture() || startRender());
        enableExternalAudioDevice(true);
        assertTrue(startCapture() && startRender());
        assertTrue(onRecordAudioFrame(frame(ByteBuffer.allocateDirect(3).put(new byte[]{1, 2, 3}))));
        assertTrue(onRecordAudioFrame(frame(ByteBuffer.allocateDirect(2).put(new byte[]{4, 5}))));
        // A heap buffer is refused.
        assertFalse(onRecordAudioFrame(frame(ByteBuffer.allocate(1))));
        ZegoAudioFrame playback = frame(ByteBuffer.allocateDirect(4));
        // Four bytes span two frames: all of the first (1, 2, 3) and the first byte of the second.
        // The next call gets the remaining 5 followed by zeros.
        assertTrue(onPlaybackAudioFrame(playback) && playback.buffer.equals(ByteBuffer.wrap(new byte[]{1, 2, 3, 4})));
        assertTrue(onPlaybackAudioFrame(playback) && playback.buffer.equals(ByteBuffer.wrap(new byte[]{5, 0, 0, 0})));
        assertTrue(stopCapture() && stopRender());
        assertFalse(onRecordAudioFrame(playback) || onPlaybackAudioFrame(playback));
    }
}
