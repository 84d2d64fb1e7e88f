package com.zego.ve;

/**
 * Log lines of the audio device layer, written through android.util.Log.
 */
public class Log {
    /** Logs an info line. */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /** Logs a warning line. */
    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
