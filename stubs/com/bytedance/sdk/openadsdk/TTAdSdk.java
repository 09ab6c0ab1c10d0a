// Stand-in for the Pangle (CSJ) SDK entry point: init succeeds when given an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    public static final int ERROR_NO_APP_ID = 4000;
    private static final TTAdManager sAdManager = new TTAdManager();
    private static volatile boolean sInitSuccess;

    private TTAdSdk() {
    }

    /**
     * Reports on the main looper: success with a non-empty app id, else fail(ERROR_NO_APP_ID, ...).
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        boolean ok = config != null && !TextUtils.isEmpty(config.getAppId());
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitSuccess = ok;
            if (ok) {
                callback.success();
            } else {
                callback.fail(ERROR_NO_APP_ID, "app id is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
