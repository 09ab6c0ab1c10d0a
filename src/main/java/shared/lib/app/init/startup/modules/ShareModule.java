package shared.lib.app.init.startup.modules;

import android.app.Application;

import app.session.WechatManager;
import shared.lib.app.init.startup.AppModule;

/**
 * Subscribes the share flow's receiver early: WechatManager listens on EventBus for the share and
 * login results that WXEntryActivity posts, which can arrive right after WeChat restarts the app.
 */
public class ShareModule extends AppModule {

    // Subscribing a listener collects nothing, so it runs before consent.
    @Override
    public void create(Application application) {
        WechatManager.getInstance();
    }
}
