package app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.config.AppConfig;
import app.location.AppContext;

/**
 * What this run is: debug or not, build type and channel (set once at start by AppBootstrap), and
 * the installed version.
 */
public class AppRuntime {
    private static final String TAG = "AppRuntime";
    private static final AppRuntime INSTANCE = new AppRuntime();

    private static boolean debug;
    private static String buildType = "release";
    private static String channel = "";

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public static void init(boolean isDebug, String type, String appChannel) {
        debug = isDebug;
        buildType = type;
        channel = appChannel;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Writes the runtime facts to the log, next to a crash report.
     */
    public static void logCrashState() {
        Log.e(TAG, "crash state: debug=" + debug + " buildType=" + buildType + " channel=" + channel
                + " version=" + INSTANCE.getVersionName() + "(" + INSTANCE.getVersionCode() + ")");
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return AppConfig.appKey;
    }

    /** Null when the package reports no version name. */
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    /** Null when the package reports no version code. */
    public Integer getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null || info.versionCode == 0 ? null : info.versionCode;
    }

    private PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
