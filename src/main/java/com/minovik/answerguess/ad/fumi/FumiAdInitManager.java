/*
 * Gates start-up of the "Fumi" ad network within the AnyThink mediation layer through one shared
 * instance. initSDK fails at once without privacy consent; otherwise it calls AdSdk.init with an
 * app id taken from the server extras and relays the listener's result to the mediation callback.
 * A success flag on the instance makes later calls succeed at once, while a failure leaves it
 * false so the next call tries AdSdk.init again.
 */
package com.minovik.answerguess.ad.fumi;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import app.core.main.util.PrivacyHelper;
import app.location.AppContext;

import java.util.Map;

import pro.dxys.ad.AdSdk;

/**
 * ad sdk init manager
 */
public class FumiAdInitManager extends ATInitMediation {
    /**
     * Set only by the SDK init listener. While it is true, initSDK does not call AdSdk.init again
     * and reports success at once.
     */
    private boolean isInitSucceeded = false;
    private static final String TAG = "FumiAdInitManager";
    private static FumiAdInitManager sInstance;

    private FumiAdInitManager() {
    }

    /**
     * Lazily creates the instance under the class lock, so every caller shares one success flag.
     */
    public static synchronized FumiAdInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new FumiAdInitManager();
        }
        return sInstance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras, final MediationInitCallback mediationInitCallback) {
        // Consent is checked on every call, before the flag, so a false answer fails the call even
        // after a successful init.
        if (!PrivacyHelper.isAgreed()) {
            mediationInitCallback.onFail("failed: privacy not granted");
            return;
        }

        try {
            if (!isInitSucceeded) {
                String appId;
                // String.valueOf accepts any value type; a key mapped to null yields the text
                // "null".
                if (serviceExtras.containsKey("app_id")){
                    appId =String.valueOf(serviceExtras.get("app_id"));
                } else {
                    appId = "FUMI_APP_ID";
                }
                // Uses the app-wide context from AppContext, not the context argument, and reports
                // the result later through the listener rather than from this call.
                AdSdk.init(AppContext.getContext(), appId, new AdSdk.OnAdSdkInitListener() {
                    @Override
                    public void onFailed() {
                        isInitSucceeded = false;
                        mediationInitCallback.onFail("failed");
                    }

                    @Override
                    public void onSuccess() {
                        isInitSucceeded = true;
                        mediationInitCallback.onSuccess();
                    }
                });
            } else {
                mediationInitCallback.onSuccess();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mediationInitCallback.onFail("failed: " + e.getMessage());
        }
    }

    @Override
    public String getNetworkName() {
        return "Fumi";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }

}
