package app.util;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConfig;
import app.location.AppContext;

/**
 * The one WeChat API of the app, registered with the app id on first use. Login and share send
 * through it; WXEntryActivity hands WeChat's answer back through it.
 */
public class WechatHelper {
    private static final WechatHelper INSTANCE = new WechatHelper();
    private static IWXAPI api;

    public static WechatHelper getInstance() {
        return INSTANCE;
    }

    public static synchronized IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppContext.getContext(), AppConfig.wechatAppId, true);
            api.registerApp(AppConfig.wechatAppId);
        }
        return api;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return getApi().handleIntent(intent, handler);
    }
}
