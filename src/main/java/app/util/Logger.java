package app.util;

import android.util.Log;

import app.common.util.AppRuntime;

/**
 * Debug log; silent unless the runtime is a debug one.
 */
public class Logger {
    /** Logcat cuts a line at about 4000 characters. */
    private static final int CHUNK = 3000;

    public static void log(String tag, String msg) {
        if (AppRuntime.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /** Logs a long text in pieces that logcat keeps whole. */
    public static void logLong(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += CHUNK) {
            log(tag, msg.substring(i, Math.min(msg.length(), i + CHUNK)));
        }
    }
}
