package app.game.main.util;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.minovik.common.core.utils.OAIDHelper25;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.umcrash.UMCrash;

import app.common.util.AppRuntime;
import app.config.AppConfig;
import app.location.AppContext;

/**
 * Starts the SDKs that collect device data, once the user has consented (MainActivity), or at app
 * start for a user who consented earlier (the start-up modules). Each runs once per process.
 */
public class SdkInitializer {
    private static final String TAG = "SdkInitializer";

    private static boolean coreStarted;
    private static boolean analyticsStarted;
    private static boolean pushStarted;
    private static boolean crashStarted;
    private static boolean adsStarted;

    /**
     * Fetches the OAID, the app-wide advertising id, so it is cached (DeviceIdentifiers.getOaid)
     * before the account is registered.
     */
    public static synchronized void initCore() {
        if (coreStarted) {
            return;
        }
        coreStarted = true;
        OAIDHelper25.requestOaid(AppContext.getContext(), new OAIDHelper25.Callback() {
            @Override
            public void onSuccess(String oaid) {
                Log.d(TAG, "oaid ready");
            }

            @Override
            public void onFailed() {
                Log.d(TAG, "oaid unavailable");
            }
        });
    }

    /**
     * Umeng analytics with the app key and the runtime channel; App Center Analytics joins here
     * when the consent came after App Center started (StatsModule).
     */
    public static synchronized void initAnalytics(Application application) {
        if (analyticsStarted) {
            return;
        }
        analyticsStarted = true;
        UMConfigure.init(application, AppConfig.umengAppKey, AppRuntime.getInstance().getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, AppConfig.umengPushSecret);
        if (AppCenter.isConfigured()) {
            AppCenter.start(Analytics.class);
        }
    }

    /** Umeng push; it needs UMConfigure, so analytics is started first when it has not been. */
    public static synchronized void initPush(Application application) {
        if (pushStarted) {
            return;
        }
        pushStarted = true;
        initAnalytics(application);
        PushAgent.getInstance(application).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "push registered " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "push register failed " + code + " " + message);
            }
        });
    }

    public static synchronized void initCrash(Application application) {
        if (crashStarted) {
            return;
        }
        crashStarted = true;
        UMCrash.init(application, AppConfig.umengAppKey, AppRuntime.getInstance().getChannel());
    }

    /**
     * AnyThink (TopOn). The Fumi network is started by AnyThink itself, through FumiAdInitManager,
     * when a Fumi ad source loads.
     */
    public static synchronized void initAds(Application application) {
        if (adsStarted) {
            return;
        }
        adsStarted = true;
        ATSDK.init(application, AppConfig.toponAppId, AppConfig.toponAppKey);
    }
}
