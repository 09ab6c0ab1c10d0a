package app.security.guard;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.GuardInfo;

import java.io.File;

import app.location.AppContext;
import lib.common.app.util.DeviceHelper;

/**
 * Collects the device's risk signals (root, emulator, debuggable app) for the security log.
 */
public class GuardManager {
    private static final GuardManager INSTANCE = new GuardManager();

    /** Where su usually sits on a rooted device. */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"
    };

    public interface Callback {
        void onGuardInfo(GuardInfo guardInfo);
    }

    private Context context;

    public static GuardManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    /** Checks run on a background thread (file probes); the callback comes on the main thread. */
    public void fetchGuardInfo(final Callback callback) {
        final Context ctx = context != null ? context : AppContext.getContext();
        new Thread(() -> {
            final GuardInfo info = new GuardInfo(isRooted(), DeviceHelper.isEmulator(), DeviceHelper.isDebuggable(ctx));
            AppContext.post(() -> callback.onGuardInfo(info));
        }, "guard-info").start();
    }

    /** A build signed with test keys, or an su binary on one of the usual paths. */
    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
