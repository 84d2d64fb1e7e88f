/*
 * Stand-in for the native engine library and its servers, which can't be had here: it keeps what it is told,
 * answers each call with a result, logs a line a call, loops published audio back to players, and checks no key.
 */
package im.zego.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.lang.management.ManagementFactory;
import java.nio.*;
import java.util.*;
import java.util.function.BiConsumer;

import static im.zego.stub.ZegoNativeEngine.Result.*;

public class ZegoNativeEngine {
    public static final String VERSION = "2.0.0-standin";
    public static final String LOG_NAME = "zegoexpress.log";

    /** A call's result: OK is code 0, each reason after it 1000000 plus its place. */
    public enum Result {
        OK, EMPTY_ID, NOT_IN_ROOM, ROOM_TAKEN, NOT_PUBLISHING, STREAM_TAKEN, CUSTOM_AUDIO_OFF, UNKNOWN_TASK,
        UNKNOWN_URL, NO_LOG_FILE, FILE_ERROR, BAD_JSON, UNKNOWN_METHOD, EMPTY_MESSAGE, NO_FREE_PLAYER;

        public final int code = ordinal() == 0 ? 0 : 1000000 + ordinal();
    }

    public interface Hook {
        void onFrame(String point, ByteBuffer data, int length, String streamID);
    }

    public final Map<Object, String> published = new HashMap<>();
    public long messageID;
    public Hook hook;
    public BiConsumer<String, Result> reporter;
    private final Map<String, Object[]> settings = new HashMap<>();
    private final Set<String> rooms = new HashSet<>(), playing = new LinkedHashSet<>(), mixers = new HashSet<>(),
            cdnUrls = new HashSet<>(), players = new HashSet<>();
    private final Map<String, byte[]> pending = new HashMap<>();
    private final Map<Object, OutputStream> recordings = new HashMap<>();
    private String mainRoom;
    private int observerMask;
    private byte[] captured = new byte[0];
    private File log;

    /**
     * The appSign argument is neither stored nor checked in this stub, so any key gives OK, unlike
     * the real engine, which authenticates the app with it.
     */
    public ZegoNativeEngine(long appID, String appSign, boolean isTestEnv, Object scenario, String logDir) {
        setLogDir(logDir);
        log("createEngine", OK, appID, isTestEnv, scenario);
    }

    public Result setLogDir(String dir) {
        new File(dir).mkdirs();
        log = new File(dir, LOG_NAME);
        return log("setLogConfig", OK, dir);
    }

    /** The generic entry of plain settings, kept under the call's name. */
    public Result set(String name, Object... values) {
        settings.put(name, values);
        return log(name, OK, values);
    }

    public Result setFor(Object target, String name, Object... values) {
        settings.put(name + " " + target, values);
        return log(name, OK, target, values);
    }

    public Result observe(String name, int mask) {
        observerMask = mask;
        return log(name, OK, mask);
    }

    public Object value(String key) {
        Object[] values = settings.get(key);
        return values == null || values.length == 0 ? null : values[0];
    }

    public boolean on(String key) {
        return Boolean.TRUE.equals(value(key));
    }

    private int number(String key, int otherwise) {
        Object value = value(key);
        return value instanceof Integer ? (Integer) value : otherwise;
    }

    /**
     * Only checks that the log file exists and sends nothing anywhere, whereas the real engine
     * uploads its logs to its servers.
     */
    public Result uploadLog() {
        return log("uploadLog", log.isFile() ? OK : NO_LOG_FILE);
    }

    public Result experimental(String json, StringBuilder answer) {
        Result r;
        String message;
        try {
            message = "unknown experimental method: " + new JSONObject(json).optString("method");
            r = UNKNOWN_METHOD;
        } catch (JSONException e) {
            message = "malformed JSON: " + e.getMessage();
            r = BAD_JSON;
        }
        answer.append("{\"code\":").append(r.code).append(",\"message\":").append(JSONObject.quote(message)).append('}');
        return log("callExperimentalAPI", r, json);
    }

    public Result loginRoom(String roomID, String userID, boolean multi) {
        Result r = empty(roomID) || (!multi && empty(userID)) ? EMPTY_ID
                : multi ? (mainRoom == null ? NOT_IN_ROOM : OK)
                : mainRoom != null ? ROOM_TAKEN : OK;
        if (r == OK) {
            rooms.add(roomID);
            mainRoom = multi ? mainRoom : roomID;
        }
        return log(multi ? "loginMultiRoom" : "loginRoom", r, roomID, userID);
    }

    public Result logoutRoom(String roomID) {
        Result r = rooms.remove(roomID) ? OK : NOT_IN_ROOM;
        if (roomID != null && roomID.equals(mainRoom)) {
            mainRoom = null;
        }
        return log("logoutRoom", r, roomID);
    }

    public Result switchRoom(String fromRoomID, String toRoomID) {
        Result r = fromRoomID == null || !fromRoomID.equals(mainRoom) ? NOT_IN_ROOM
                : empty(toRoomID) ? EMPTY_ID : OK;
        if (r == OK) {
            rooms.remove(fromRoomID);
            rooms.add(toRoomID);
            mainRoom = toRoomID;
        }
        return log("switchRoom", r, fromRoomID, toRoomID);
    }

    public Result roomCall(String name, String roomID, Object... values) {
        return log(name, rooms.contains(roomID) ? OK : NOT_IN_ROOM, roomID, values);
    }

    public Result message(String name, String roomID, String text) {
        Result r = !rooms.contains(roomID) ? NOT_IN_ROOM : empty(text) ? EMPTY_MESSAGE : OK;
        if (r == OK) {
            messageID++;
        }
        return log(name, r, roomID, text);
    }

    public Result startPublishing(String streamID, Object channel) {
        Result r = mainRoom == null ? NOT_IN_ROOM : empty(streamID) ? EMPTY_ID
                : published.containsValue(streamID) && !streamID.equals(published.get(channel)) ? STREAM_TAKEN
                : OK;
        if (r == OK) {
            published.put(channel, streamID);
        }
        return log("startPublishingStream", r, streamID, channel);
    }

    public Result stopPublishing(Object channel) {
        pending.remove(published.remove(channel));
        return log("stopPublishingStream", OK, channel);
    }

    public Result publishCall(String name, Object channel, Object... values) {
        return log(name, published.containsKey(channel) ? OK : NOT_PUBLISHING, channel, values);
    }

    public Result cdnUrl(boolean add, String streamID, String url) {
        String key = empty(streamID) || empty(url) ? null : streamID + " " + url;
        return log(add ? "addPublishCdnUrl" : "removePublishCdnUrl", keep(cdnUrls, add, key, UNKNOWN_URL), streamID, url);
    }

    public Result startPlaying(String streamID) {
        Result r = rooms.isEmpty() ? NOT_IN_ROOM : empty(streamID) ? EMPTY_ID : OK;
        if (r == OK) {
            playing.add(streamID);
        }
        return log("startPlayingStream", r, streamID);
    }

    public Result stopPlaying(String streamID) {
        playing.remove(streamID);
        return log("stopPlayingStream", OK, streamID);
    }

    public Result mixer(boolean start, String taskID) {
        return log(start ? "startMixerTask" : "stopMixerTask", keep(mixers, start, taskID, UNKNOWN_TASK), taskID);
    }

    private static Result keep(Set<String> set, boolean add, String key, Result unknown) {
        if (add && !empty(key)) {
            set.add(key);
        }
        return add ? (empty(key) ? EMPTY_ID : OK) : set.remove(key) ? OK : unknown;
    }

    public int createPlayer(String kind) {
        int i = 0;
        while (i < 4 && !players.add(kind + i)) {
            i++;
        }
        log("create" + kind, i < 4 ? OK : NO_FREE_PLAYER);
        return i < 4 ? i : -1;
    }

    public Result destroyPlayer(String kind, int index) {
        players.remove(kind + index);
        return log("destroy" + kind, OK, index);
    }

    public Result startRecording(Object channel, String path) {
        Result r = OK;
        try {
            recordings.put(channel, new FileOutputStream(path, true));
        } catch (IOException e) {
            r = FILE_ERROR;
        }
        return log("startRecordingCapturedData", r, channel, path);
    }

    public Result stopRecording(Object channel) {
        Result r = OK;
        try (OutputStream out = recordings.remove(channel)) {
            // closed here
        } catch (IOException e) {
            r = FILE_ERROR;
        }
        return log("stopRecordingCapturedData", r, channel);
    }

    public void destroy() {
        reporter = null;
        log("destroyEngine", OK);
    }

    /** PCM passes the capture path into the channel's stream; AAC goes there as it is. */
    public synchronized Result sendAudio(String name, Object channel, ByteBuffer data, int length, boolean pcm) {
        if (!on("enableCustomAudioIO " + channel)) {
            return log(name, CUSTOM_AUDIO_OFF, channel, length);
        }
        byte[] frame = new byte[length];
        ((ByteBuffer) data.duplicate().clear()).get(frame);
        if (pcm) {
            if (on("muteMicrophone")) {
                Arrays.fill(frame, (byte) 0);
            }
            if (on("enableCustomAudioCaptureProcessing")) {
                hook.onFrame("captureProcess", le(frame), length, null);
            }
            if (on("enableAudioMixing")) {
                byte[] mixing = new byte[length];
                hook.onFrame("mixing", le(mixing), length, null);
                mix(frame, mixing, number("setAudioMixingVolume REMOTE", number("setAudioMixingVolume", 100)));
            }
            captured = frame;
            if ((observerMask & 1) != 0) {
                hook.onFrame("captured", le(frame), length, null);
            }
            OutputStream out = recordings.get(channel);
            try {
                if (out != null) {
                    out.write(frame);
                }
            } catch (IOException e) {
                log("recording", FILE_ERROR, channel);
            }
        }
        String streamID = published.get(channel);
        if (streamID != null && playing.contains(streamID)) {
            byte[] queued = pending.getOrDefault(streamID, new byte[0]);
            byte[] joined = Arrays.copyOf(queued, queued.length + length);
            System.arraycopy(frame, 0, joined, queued.length, length);
            pending.put(streamID, joined);
        }
        return log(name, OK, channel, length);
    }

    /** Renders the played streams: this engine's own play what was sent, others silence. */
    public synchronized Result fetchAudio(ByteBuffer data, int length) {
        byte[] out = new byte[length];
        for (String streamID : playing) {
            byte[] queued = pending.get(streamID);
            byte[] frame = Arrays.copyOf(queued == null ? new byte[0] : queued, length);
            if (queued != null) {
                pending.put(streamID, Arrays.copyOfRange(queued, Math.min(length, queued.length), queued.length));
            }
            if (on("enableCustomAudioRemoteProcessing")) {
                hook.onFrame("remoteProcess", le(frame), length, streamID);
            }
            mix(out, frame, 100);
        }
        if (on("muteSpeaker")) {
            Arrays.fill(out, (byte) 0);
        }
        ((ByteBuffer) data.duplicate().clear()).put(out);
        if ((observerMask & 2) != 0) {
            hook.onFrame("playback", data, length, null);
        }
        return log("fetchCustomAudioRenderPCMData", OK, length);
    }

    /** Sound level of the last captured frame, 0 to 100 of full scale (root mean square). */
    public synchronized float soundLevel() {
        ShortBuffer samples = le(captured).asShortBuffer();
        double sum = 0;
        for (int i = 0; i < samples.limit(); i++) {
            sum += (double) samples.get(i) * samples.get(i);
        }
        return samples.limit() == 0 ? 0 : (float) (100 * Math.sqrt(sum / samples.limit()) / Short.MAX_VALUE);
    }

    /** Magnitude spectrum of the last captured frame, 64 bands from 0 to half the sample rate. */
    public synchronized float[] spectrum() {
        ShortBuffer samples = le(captured).asShortBuffer();
        int n = samples.limit();
        float[] bands = new float[64];
        for (int k = 0; k < bands.length && n > 0; k++) {
            double re = 0, im = 0;
            for (int i = 0; i < n; i++) {
                double angle = Math.PI * k * i / bands.length;
                re += samples.get(i) * Math.cos(angle);
                im -= samples.get(i) * Math.sin(angle);
            }
            bands[k] = (float) (Math.hypot(re, im) / n);
        }
        return bands;
    }

    public float[] performance() {
        Runtime runtime = Runtime.getRuntime();
        double cpu = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad();
        return new float[]{(float) Math.max(0, cpu * 100), (runtime.totalMemory() - runtime.freeMemory()) / 1048576f};
    }

    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void mix(byte[] dst, byte[] src, int percent) {
        ShortBuffer d = le(dst).asShortBuffer(), s = le(src).asShortBuffer();
        for (int i = 0; i < d.limit(); i++) {
            d.put(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, d.get(i) + s.get(i) * percent / 100)));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private Result log(String name, Result r, Object... args) {
        try (FileWriter w = new FileWriter(log, true)) {
            w.write(name + " " + Arrays.deepToString(args) + " -> " + r.code + "\n");
        } catch (IOException e) {
            // The log folder can't be written: the call goes on without its line.
        }
        if (reporter != null) {
            reporter.accept(name, r);
        }
        return r;
    }
}
