/*
 * Logs audio device changes for diagnostics on API 24 and later, as an AudioDeviceCallback for
 * device additions and removals and as a routing listener for route switches. The added-device and
 * routing logs both turn the device type into a readable label through getDeviceTypeStr. A
 * reflective handle to AudioDeviceInfo.getAddress is looked up once, on the first added batch, and
 * reused for later batches.
 */
package com.zego.ve;

import android.annotation.TargetApi;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import java.lang.reflect.Method;

/**
 * The annotation only tells lint the API level; it adds no runtime check, so callers must run on
 * API 24 or later before using this listener.
 */
@TargetApi(24)
public class AudioDeviceHelper extends AudioDeviceCallback implements AudioRouting.OnRoutingChangedListener {
    private static final String TAG = "device";
    /**
     * Stays null until the first onAudioDevicesAdded call looks it up. If that lookup throws, it
     * stays null and the next batch tries again.
     */
    private Method _getAddress = null;
    /**
     * Each branch sets a label, so the result is never empty. For example, TYPE_BUILTIN_SPEAKER
     * gives "BUILTIN_SPEAKER", and any type not listed gives "UNKNOWN".
     */
    static String getDeviceTypeStr(int deviceType) {
        String str = "";
        switch (deviceType) {
            case AudioDeviceInfo.TYPE_AUX_LINE:
                str = "AUX_LINE";
                break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                str = "BLUETOOTH_A2DP";
                break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                str = "BLUETOOTH_SCO";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                str = "BUILTIN_EARPIECE";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                str = "BUILTIN_MIC";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                str = "BUILTIN_SPEAKER";
                break;
            case AudioDeviceInfo.TYPE_DOCK:
                str = "DOCK";
                break;
            case AudioDeviceInfo.TYPE_FM:
                str = "FM";
                break;
            case AudioDeviceInfo.TYPE_FM_TUNER:
                str = "FM_TUNER";
                break;
            case AudioDeviceInfo.TYPE_HDMI:
                str = "HDMI";
                break;
            case AudioDeviceInfo.TYPE_HDMI_ARC:
                str = "HDMI_ARC";
                break;
            case AudioDeviceInfo.TYPE_IP:
                str = "IP";
                break;
            case AudioDeviceInfo.TYPE_LINE_ANALOG:
                str = "LINE_ANALOG";
                break;
            case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                str = "LINE_DIGITAL";
                break;
            case AudioDeviceInfo.TYPE_TELEPHONY:
                str = "TELEPHONY";
                break;
            case AudioDeviceInfo.TYPE_TV_TUNER:
                str = "TV_TUNER";
                break;
            case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                str = "USB_ACCESSORY";
                break;
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                str = "USB_DEVICE";
                break;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                str = "WIRED_HEADPHONES";
                break;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                str = "WIRED_HEADSET";
                break;
            case AudioDeviceInfo.TYPE_BUS:
                str = "BUS";
                break;
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                str = "USB_HEADSET";
                break;
            default:
                str = "UNKNOWN";
        }
        return str;
    }
    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        try {
            if (_getAddress == null) {
                // getDeclaredMethod searches only methods declared on AudioDeviceInfo itself. If
                // it fails, the catch logs one warning and none of the devices in this batch are
                // logged.
                _getAddress = AudioDeviceInfo.class.getDeclaredMethod("getAddress");
            }
            for (AudioDeviceInfo device : addedDevices) {
                // An exception from any device stops logging for the rest of this batch. An empty
                // array logs nothing.
                Log.i(TAG, "add device:" + device.getId() + ", " + device.getProductName() + "|" + getDeviceTypeStr(device.getType()) + "|" +
                        device.isSink() + "|" + device.isSource() + "|" + _getAddress.invoke(device));
            }
        } catch (Exception e) {
            // The exception is swallowed, so a failure while logging never reaches the framework
            // that delivered the callback.
            Log.w(TAG, "onAudioDevicesAdded " + e.toString());
        }
    }
    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        // Removed devices are logged by id only, so match them to their earlier "add device" line
        // by id. This loop has no try block, unlike the add path.
        for (AudioDeviceInfo device : removedDevices) {
            Log.i(TAG, "remove device:" + device.getId());
        }
    }
    @Override
    public void onRoutingChanged(AudioRouting audioRouting) {
        // Nothing is logged when the listener receives null or when no device is currently routed.
        if (audioRouting != null) {
            AudioDeviceInfo audioDeviceInfo = audioRouting.getRoutedDevice();
            if (audioDeviceInfo != null) {
                // The raw type number is printed next to its label, so a type that maps to
                // "UNKNOWN" can still be identified.
                Log.i(TAG, audioRouting + " on routing changed, routed device:" + audioDeviceInfo.getId() + ", type:" + audioDeviceInfo.getType() + "(" + getDeviceTypeStr(audioDeviceInfo.getType()) + ")");
            }
        }
    }
}
