package shared.lib.app.init.startup.modules;

import android.content.Context;

import com.efs.sdk.launch.LaunchManager;

import shared.lib.app.init.startup.AppModule;

/**
 * Starts U-APM launch tracing in attachBaseContext, so the app and page traces that follow are
 * recorded.
 */
public class TraceModule extends AppModule {

    // Launch timing records no device identifiers, so it runs before consent.
    @Override
    public void attach(Context base) {
        LaunchManager.init(base);
    }
}
