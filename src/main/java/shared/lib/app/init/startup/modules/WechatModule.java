package shared.lib.app.init.startup.modules;

import android.app.Application;

import app.util.WechatHelper;
import shared.lib.app.init.startup.AppModule;

/**
 * Creates the app's one WeChat API (WXAPIFactory.createWXAPI) and registers AppConfig.wechatAppId
 * with WeChat at start, through WechatHelper, so login and share use that registered instance.
 */
public class WechatModule extends AppModule {

    // Registration sends no device data, so it runs before consent.
    @Override
    public void create(Application application) {
        WechatHelper.getApi();
    }
}
