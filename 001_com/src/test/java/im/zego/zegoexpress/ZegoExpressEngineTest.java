package im.zego.zegoexpress;

import android.app.Application;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Looper;

import com.zego.ve.AudioDeviceHelper;

import im.zego.stub.ZegoNativeEngine;
import im.zego.zegoexpress.callback.*;
import im.zego.zegoexpress.constants.*;
import im.zego.zegoexpress.entity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static im.zego.zegoexpress.constants.ZegoPublishChannel.AUX;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZegoExpressEngineTest {
    private final List<String> calls = new ArrayList<>(), events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = app.getSystemService(AudioManager.class);
    private final File logFile = new File(app.getFilesDir(), ZegoNativeEngine.LOG_NAME);
    private ZegoExpressEngine engine;

    /** An event handler that notes each event as its name and arguments. */
    private final IZegoEventHandler eventHandler = (IZegoEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{IZegoEventHandler.class},
            (proxy, method, args) -> events.add(method.getName().replaceAll("^on|Update$", "") + Arrays.deepToString(args)));

    @Before
    public void create() {
        ZegoExpressEngine.setApiCalledCallback((errorCode, funcName, info) -> calls.add(funcName + " " + info));
        engine = ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, eventHandler);
    }

    @After
    public void destroy() {
        ZegoExpressEngine.destroyEngine(null);
        ZegoExpressEngine.setLogConfig(null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String log() throws Exception {
        return new String(Files.readAllBytes(logFile.toPath()));
    }

    private static ByteBuffer pcm(int... samples) {
        ByteBuffer data = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        Arrays.stream(samples).forEach(sample -> data.putShort((short) sample));
        return data;
    }

    private void send(int... samples) {
        engine.sendCustomAudioCapturePCMData(pcm(samples), samples.length * 2, null);
    }

    private String fetch(int count) {
        ByteBuffer data = pcm(new int[count]);
        engine.fetchCustomAudioRenderPCMData(data, count * 2, null);
        short[] samples = new short[count];
        data.asShortBuffer().get(samples);
        return Arrays.toString(samples);
    }

    private void publishAndPlay() {
        engine.enableCustomAudioIO(true, null);
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.startPublishingStream("s1");
        engine.startPlayingStream("s1");
    }

    private static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    // Job 1: one engine, the device helper registered while it lives, configs before and after create
    @Test
    public void lifecycle() throws Exception {
        assertSame(engine, ZegoExpressEngine.createEngine(2, "other", false, ZegoScenario.LIVE, app, null));
        assertSame(engine, ZegoExpressEngine.getEngine());
        assertEquals(ZegoNativeEngine.VERSION, ZegoExpressEngine.getVersion());
        ZegoExpressEngine.setEngineConfig(new ZegoEngineConfig());
        assertTrue(log().contains("setEngineConfig [im.zego"));
        boolean[] destroyed = {false};
        ZegoExpressEngine.destroyEngine(() -> destroyed[0] = true);
        shadowOf(audioManager).addOutputDevice(device(AudioDeviceInfo.TYPE_WIRED_HEADSET), true);
        idle();
        assertTrue(destroyed[0]);
        assertTrue(ShadowLog.getLogsForTag("device").isEmpty());
        ZegoLogConfig logConfig = new ZegoLogConfig();
        logConfig.logPath = app.getFilesDir() + "/logs";
        ZegoExpressEngine.setLogConfig(logConfig);
        assertNull(ZegoExpressEngine.getEngine());
        engine = ZegoExpressEngine.createEngine(1, "sign", true, ZegoScenario.GENERAL, app, null);
        engine.setEventHandler(eventHandler);
        engine.loginRoom("r1", new ZegoUser("u1"));
        idle();
        assertEquals(List.of("RoomState[r1, CONNECTED, 0]"), events);
        assertEquals(List.of("createEngine OK", "createEngine OK", "setEngineConfig OK", "destroyEngine OK", "setLogConfig OK",
                "createEngine OK", "setEventHandler OK", "loginRoom OK"), calls);
        assertTrue(new File(logConfig.logPath, ZegoNativeEngine.LOG_NAME).isFile());
    }

    // Jobs 2 and 3: log upload, debug verbose, experimental calls
    @Test
    public void logUploadAndExperimentalAPI() throws Exception {
        engine.setDebugVerbose(true, ZegoLanguage.ENGLISH);
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        assertTrue(log().contains("setDebugVerbose [true, ENGLISH] -> 0"));
        logFile.delete();
        engine.uploadLog(errorCode -> events.add("upload " + errorCode));
        engine.uploadLog();
        assertEquals("{\"code\":1000012,\"message\":\"unknown experimental method: audio.x\"}", engine.callExperimentalAPI("{\"method\":\"audio.x\"}"));
        assertTrue(engine.callExperimentalAPI("{method").startsWith("{\"code\":1000011,\"message\":\"malformed JSON"));
        idle();
        assertEquals(List.of("upload 0", "upload 1000009"), events);
        assertEquals(List.of("setDebugVerbose OK", "uploadLog OK", "uploadLog NO_LOG_FILE", "uploadLog OK",
                "callExperimentalAPI UNKNOWN_METHOD", "callExperimentalAPI BAD_JSON"), calls.subList(1, 7));
    }

    // Jobs 4 and 5: rooms and messages
    @Test
    public void roomsAndMessages() {
        engine.sendBroadcastMessage("r1", "hi", (errorCode, messageID) -> events.add("broadcast " + errorCode + " " + messageID));
        engine.loginMultiRoom("r3", null);
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.loginRoom("r2", new ZegoUser("u1"));
        engine.loginMultiRoom("r3", null);
        engine.sendBroadcastMessage("r3", "hi", (errorCode, messageID) -> events.add("broadcast " + errorCode + " " + messageID));
        engine.sendBarrageMessage("r1", "wow", (errorCode, messageID) -> events.add("barrage " + errorCode + " " + messageID));
        engine.sendCustomCommand("r1", "", new ArrayList<>(), errorCode -> events.add("command " + errorCode));
        engine.switchRoom("r1", "r4");
        engine.setRoomExtraInfo("r1", "k", "v", errorCode -> events.add("extra " + errorCode));
        engine.renewToken("r4", "token");
        engine.logoutRoom("r4");
        engine.loginRoom("", new ZegoUser("u1"));
        idle();
        assertEquals(List.of("broadcast 1000002 0", "RoomState[r3, DISCONNECTED, 1000002]", "RoomState[r1, CONNECTED, 0]",
                "RoomState[r2, DISCONNECTED, 1000003]", "RoomState[r3, CONNECTED, 0]", "broadcast 0 1", "barrage 0 2",
                "command 1000013", "RoomState[r1, DISCONNECTED, 0]", "RoomState[r4, CONNECTED, 0]", "extra 1000002",
                "RoomState[r4, DISCONNECTED, 0]", "RoomState[, DISCONNECTED, 1000001]"), events);
        assertTrue(calls.contains("renewToken OK"));
    }

    // Jobs 6 to 8: publishing, playing, mixer
    @Test
    public void publishPlayAndMix() throws Exception {
        engine.startPublishingStream("s1");
        engine.startPlayingStream("s1");
        engine.loginRoom("r1", new ZegoUser("u1"));
        engine.startPublishingStream("s1");
        engine.startPublishingStream("s1", AUX);
        engine.setStreamExtraInfo("x", errorCode -> events.add("extra " + errorCode));
        engine.setStreamExtraInfo("x", AUX, errorCode -> events.add("extra " + errorCode));
        engine.stopPublishingStream();
        engine.sendSEI(new byte[]{1});
        engine.startPlayingStream("s9");
        engine.stopPlayingStream("s9");
        engine.addPublishCdnUrl("s1", "rtmp://cdn/s1", errorCode -> events.add("cdn " + errorCode));
        engine.removePublishCdnUrl("s1", "rtmp://cdn/s1", errorCode -> events.add("cdn " + errorCode));
        engine.removePublishCdnUrl("s1", "rtmp://cdn/s1", errorCode -> events.add("cdn " + errorCode));
        engine.startMixerTask(new ZegoMixerTask("t"), errorCode -> events.add("mix " + errorCode));
        engine.stopMixerTask(new ZegoMixerTask("t"), errorCode -> events.add("mix " + errorCode));
        engine.stopMixerTask(new ZegoMixerTask("t"), errorCode -> events.add("mix " + errorCode));
        engine.startMixerTask(new ZegoMixerTask(""), errorCode -> events.add("mix " + errorCode));
        idle();
        assertEquals(List.of("PublisherState[s1, NO_PUBLISH, 1000002]", "PlayerState[s1, NO_PLAY, 1000002]",
                "RoomState[r1, CONNECTED, 0]", "PublisherState[s1, PUBLISHING, 0]", "PublisherState[s1, NO_PUBLISH, 1000005]",
                "extra 0", "extra 1000004", "PublisherState[s1, NO_PUBLISH, 0]", "PlayerState[s9, PLAYING, 0]",
                "PlayerState[s9, NO_PLAY, 0]", "cdn 0", "cdn 0", "cdn 1000008", "mix 0", "mix 0", "mix 1000007", "mix 1000001"), events);
        assertTrue(calls.contains("sendSEI NOT_PUBLISHING"));
        ZegoAudioConfig aux = new ZegoAudioConfig();
        engine.setAudioConfig(aux, AUX);
        assertSame(aux, engine.getAudioConfig(AUX));
        assertNotSame(aux, engine.getAudioConfig());
        engine.mutePublishStreamAudio(true, AUX);
        engine.setPlayVolume("s9", 50);
        assertTrue(log().endsWith("mutePublishStreamAudio [AUX, [true]] -> 0\nsetPlayVolume [s9, [50]] -> 0\n"));
    }

    // Jobs 9 and 20: device control, routes with their precedence, and the device log with its failing batch
    @Test
    public void devicesAndRoutes() {
        engine.muteMicrophone(true);
        engine.muteSpeaker(true);
        assertTrue(engine.isMicrophoneMuted() && engine.isSpeakerMuted());
        engine.setAudioRouteToSpeaker(true);
        assertEquals(ZegoAudioRoute.SPEAKER, engine.getAudioRouteType());
        engine.setBuiltInSpeakerOn(false);
        assertEquals(ZegoAudioRoute.RECEIVER, engine.getAudioRouteType());
        AudioDeviceInfo headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET);
        shadowOf(audioManager).addOutputDevice(device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP), true);
        shadowOf(audioManager).addOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.HEADPHONE, engine.getAudioRouteType());
        shadowOf(audioManager).removeOutputDevice(headset, true);
        assertEquals(ZegoAudioRoute.BLUETOOTH, engine.getAudioRouteType());
        idle();
        AudioDeviceHelper helper = new AudioDeviceHelper();
        helper.onAudioDevicesAdded(new AudioDeviceInfo[]{device(AudioDeviceInfo.TYPE_USB_HEADSET), null});
        helper.onRoutingChanged((AudioRouting) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AudioRouting.class},
                (proxy, method, args) -> method.getName().equals("getRoutedDevice") ? headset : "track"));
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag("device").forEach(item -> lines.add(item.type + " " + item.msg.replaceAll(": Cannot.*", "")));
        assertEquals(List.of("4 add device:0, robolectric|BLUETOOTH_A2DP|false|false|", "4 add device:0, robolectric|WIRED_HEADSET|false|false|",
                "4 remove device:0", "4 add device:0, robolectric|USB_HEADSET|false|false|", "5 onAudioDevicesAdded java.lang.NullPointerException",
                "4 track on routing changed, routed device:0, type:3(WIRED_HEADSET)"), lines);
    }
}
