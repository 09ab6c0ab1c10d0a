package shared.lib.app.init.startup;

import android.app.Application;
import android.content.Context;

/**
 * One piece of app start-up, run by ModuleRegistry. A module overrides the hook its work belongs
 * to: attach (Application.attachBaseContext) or create (Application.onCreate).
 */
public abstract class AppModule {

    /** Runs in attachBaseContext, with the base context; the Application is not ready yet. */
    public void attach(Context base) {
    }

    /** Runs in Application.onCreate, after AppBootstrap.setupApplication. */
    public void create(Application application) {
    }
}
