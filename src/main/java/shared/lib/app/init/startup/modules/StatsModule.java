package shared.lib.app.init.startup.modules;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.distribute.Distribute;

import app.config.AppConfig;
import app.core.main.util.PrivacyHelper;
import app.game.core.util.update.UpdatePrompt;
import shared.lib.app.init.startup.AppModule;

/**
 * Starts App Center: Distribute with UpdatePrompt as its release listener (the update dialog),
 * and Analytics.
 */
public class StatsModule extends AppModule {

    // Distribute runs from the first start for update checks; Analytics collects device data, so it joins once consent exists.
    @Override
    public void create(Application application) {
        // The listener is set before start, so the first release found already reaches it.
        Distribute.setListener(new UpdatePrompt());
        if (PrivacyHelper.isAgreed()) {
            AppCenter.start(application, AppConfig.appCenterSecret, Analytics.class, Distribute.class);
        } else {
            AppCenter.start(application, AppConfig.appCenterSecret, Distribute.class);
        }
    }
}
