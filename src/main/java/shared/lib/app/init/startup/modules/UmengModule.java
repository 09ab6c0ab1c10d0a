package shared.lib.app.init.startup.modules;

import android.app.Application;

import app.core.main.util.PrivacyHelper;
import app.game.main.util.SdkInitializer;
import shared.lib.app.init.startup.AppModule;

/**
 * Starts Umeng analytics (UMConfigure.init with the app key and the runtime channel) at app start
 * for a user who consented earlier.
 */
public class UmengModule extends AppModule {

    // Umeng collects device data: before consent it waits for SdkInitializer.initAnalytics (MainActivity).
    @Override
    public void create(Application application) {
        if (PrivacyHelper.isAgreed()) {
            SdkInitializer.initAnalytics(application);
        }
    }
}
