package lib.common.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.Locale;

import app.location.AppContext;

/**
 * Tells a test device (emulator or debuggable build) from a user's phone.
 */
public class DeviceHelper {

    /** True on an emulator or when the app is debuggable. */
    public static boolean isTestDevice() {
        return isEmulator() || isDebuggable(AppContext.getContext());
    }

    /** Build properties that emulators (and Robolectric) report and phones do not. */
    public static boolean isEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        return fingerprint.contains("generic")
                || fingerprint.contains("robolectric")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || lower(Build.MANUFACTURER).contains("genymotion")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu");
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
