/*
 * On start, the app prints every API report and creates an engine with custom audio IO. It
 * publishes and plays one stream in one room, so a sent PCM frame can be fetched back. It then
 * sends a message and prints the audio route. Next it enables the external audio device, records
 * the same frame and plays it into a fresh buffer, then destroys the engine. Room, publisher and
 * player state changes are printed by its handler methods.
 */
package im.zego.example;

import android.app.Application;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import java.nio.ByteBuffer;

import static com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice.*;

/** An app that uses both parts of the SDK once and prints what comes back. */
public class ExampleApplication extends Application implements IZegoEventHandler {
    @Override
    public void onCreate() {
        super.onCreate();
        ZegoExpressEngine.setApiCalledCallback((errorCode, funcName, info) -> System.out.println(funcName + ": " + errorCode));
        ZegoExpressEngine engine = ZegoExpressEngine.createEngine(1234, "app-sign", true, ZegoScenario.COMMUNICATION, this, this);
        engine.enableCustomAudioIO(true, new ZegoCustomAudioConfig());
        engine.loginRoom("room1", new ZegoUser("user1"));
        engine.startPublishingStream("stream1");
        // Playing the stream this app publishes is what lets the frame sent below come back from
        // fetch.
        engine.startPlayingStream("stream1");
        ByteBuffer sent = ByteBuffer.allocateDirect(4).put(new byte[]{1, 2, 3, 4});
        ByteBuffer fetched = ByteBuffer.allocateDirect(4);
        engine.sendCustomAudioCapturePCMData(sent, 4, new ZegoAudioFrameParam());
        engine.fetchCustomAudioRenderPCMData(fetched, 4, new ZegoAudioFrameParam());
        // The put left sent's position at 4, and equals compares only the remaining bytes, so
        // rewind makes the comparison cover all four.
        System.out.println("fetched the sent frame: " + fetched.equals(sent.rewind()));
        engine.sendBroadcastMessage("room1", "hello", (errorCode, messageID) -> System.out.println("message " + messageID + ": " + errorCode));
        System.out.println("audio route: " + engine.getAudioRouteType());

        System.loadLibrary("zegoavkit2");
        ZegoAudioFrame frame = new ZegoAudioFrame();
        frame.buffer = sent;
        frame.bufLen = 4;
        // The device must be enabled before capture and render start, as its test shows them
        // failing otherwise.
        enableExternalAudioDevice(true);
        startCapture();
        startRender();
        onRecordAudioFrame(frame);
        // Playback writes into a new buffer, so comparing it with sent shows whether the recorded
        // bytes came back.
        frame.buffer = ByteBuffer.allocateDirect(4);
        onPlaybackAudioFrame(frame);
        System.out.println("external device played the recorded frame: " + frame.buffer.equals(sent));
        ZegoExpressEngine.destroyEngine(() -> System.out.println("engine destroyed"));
    }

    @Override
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode) {
        System.out.println("room " + roomID + ": " + state);
    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode) {
        System.out.println("publisher " + streamID + ": " + state);
    }

    @Override
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode) {
        System.out.println("player " + streamID + ": " + state);
    }
}
