/*
 * Holds a static debug flag and the log(tag, message) entry point the location code calls.
 */
package app.location;

public class LocationLogger {
    public static boolean debugEnabled;

    public static void log(String tag, String message) {
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        LocationLogger.debugEnabled = debugEnabled;
    }
}
