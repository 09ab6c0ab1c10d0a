package shared.lib.app.init.startup.modules;

import android.app.Application;

import androidx.annotation.NonNull;

import com.umeng.umcrash.UMCrash;

import app.core.main.util.PrivacyHelper;
import app.game.main.util.SdkInitializer;
import shared.lib.app.init.startup.AppModule;

/**
 * Crash reporting: a default uncaught-exception hook that reports through UMCrash and then hands
 * the crash on, plus UMCrash.init for a user who consented earlier.
 */
public class CrashModule extends AppModule {

    // The hook is installed at once; UMCrash.init collects device data and otherwise waits for SdkInitializer.initCrash.
    @Override
    public void create(Application application) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHook)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHook(previous));
        }
        if (PrivacyHelper.isAgreed()) {
            SdkInitializer.initCrash(application);
        }
    }

    /** Reports the crash, then lets the previous handler (the system's) end the process. */
    static final class CrashHook implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHook(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
            try {
                UMCrash.generateCustomLog(e, "uncaught_crash");
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        }
    }
}
