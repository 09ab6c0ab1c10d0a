package app.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.UUID;

import app.location.AppContext;
import lib.common.app.util.DeviceIdentifiers;

/**
 * Facts about this install and the device: ids, channel, version, process and installed apps.
 */
public class AppInfo {

    public static boolean isAppInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The system's HTTP agent with this app and its version appended, or null when the system has
     * none (then requests keep OkHttp's default).
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (StringUtils.isEmpty(agent)) {
            return null;
        }
        return agent + " " + AppContext.getContext().getPackageName() + "/" + getAppVersion(false);
    }

    /**
     * ANDROID_ID on a real device. On a debug device or emulator, whose ANDROID_ID many installs
     * share, and wherever ANDROID_ID is missing, an id made once per install.
     */
    public static String getDeviceId(boolean debug) {
        String androidId = DeviceIdentifiers.getAndroidId();
        if (!debug && !androidId.isEmpty()) {
            return androidId;
        }
        String installId = Prefs.getString("install_device_id", "");
        if (installId.isEmpty()) {
            installId = UUID.randomUUID().toString().replace("-", "");
            Prefs.putString("install_device_id", installId);
        }
        return installId;
    }

    public static String getChannel(boolean debug) {
        return debug ? "debug" : AppRuntime.getInstance().getChannel();
    }

    public static String getAppVersion(boolean debug) {
        String version = AppRuntime.getInstance().getVersionName();
        if (version == null) {
            version = "";
        }
        return debug ? version + "-debug" : version;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
