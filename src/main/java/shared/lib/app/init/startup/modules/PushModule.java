package shared.lib.app.init.startup.modules;

import android.app.Application;

import app.core.main.util.PrivacyHelper;
import app.game.main.util.SdkInitializer;
import shared.lib.app.init.startup.AppModule;

/**
 * Registers Umeng push at app start, as the push SDK expects, for a user who consented earlier.
 */
public class PushModule extends AppModule {

    // Push collects device data: before consent it waits for SdkInitializer.initPush (MainActivity).
    @Override
    public void create(Application application) {
        if (PrivacyHelper.isAgreed()) {
            SdkInitializer.initPush(application);
        }
    }
}
