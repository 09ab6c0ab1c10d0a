package shared.lib.common.base;

import android.app.Application;
import android.content.Context;

import com.minovik.common.core.utils.activitycontext.ActivityContext;

import app.common.util.AppRuntime;
import app.location.AppContext;

/**
 * First setup of the process: the shared context and runtime flags (attachBaseContext), then the
 * activity tracking (onCreate).
 */
public class AppBootstrap {

    /**
     * During attachBaseContext the application context may not exist yet; the base context then
     * stands in until setupApplication.
     */
    public static void setup(Context ctx, boolean debug, String buildType, String channel) {
        Context appContext = ctx.getApplicationContext();
        AppContext.getInstance().setAppContext(appContext != null ? appContext : ctx);
        AppRuntime.init(debug, buildType, channel);
    }

    public static void setupApplication(Application application) {
        // The Application itself replaces the base context kept by setup.
        AppContext.getInstance().setAppContext(application);
        application.registerActivityLifecycleCallbacks(ActivityContext.getInstance());
    }
}
