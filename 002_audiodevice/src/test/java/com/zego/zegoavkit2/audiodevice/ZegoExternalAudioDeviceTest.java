package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

import org.junit.Test;

import java.nio.ByteBuffer;

import static com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice.*;
import static org.junit.Assert.*;

public class ZegoExternalAudioDeviceTest {
    static {
        System.loadLibrary("zegoavkit2");
    }

    private static ZegoAudioFrame frame(ByteBuffer buffer) {
        ZegoAudioFrame frame = new ZegoAudioFrame();
        frame.buffer = buffer;
        frame.bufLen = buffer.capacity();
        return frame;
    }

    // Job 19: frames recorded while capturing come back in order while rendering, then silence
    @Test
    public void recordedFramesPlayBackInOrder() {
        enableExternalAudioDevice(false);
        assertFalse(startCapture() || startRender());
        enableExternalAudioDevice(true);
        assertTrue(startCapture() && startRender());
        assertTrue(onRecordAudioFrame(frame(ByteBuffer.allocateDirect(3).put(new byte[]{1, 2, 3}))));
        assertTrue(onRecordAudioFrame(frame(ByteBuffer.allocateDirect(2).put(new byte[]{4, 5}))));
        assertFalse(onRecordAudioFrame(frame(ByteBuffer.wrap(new byte[]{9}))));
        ZegoAudioFrame playback = frame(ByteBuffer.allocateDirect(4));
        assertTrue(onPlaybackAudioFrame(playback));
        assertEquals(ByteBuffer.wrap(new byte[]{1, 2, 3, 4}), playback.buffer);
        assertTrue(onPlaybackAudioFrame(playback));
        assertEquals(ByteBuffer.wrap(new byte[]{5, 0, 0, 0}), playback.buffer);
        assertTrue(stopCapture() && stopRender());
        assertFalse(onRecordAudioFrame(frame(ByteBuffer.allocateDirect(1))) || onPlaybackAudioFrame(playback));
    }
}
