// Stand-in for the Umeng common SDK set-up (UMConfigure).
package com.umeng.commonsdk;

import android.content.Context;
import android.text.TextUtils;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean init;

    private UMConfigure() {
    }

    /** Initialised only with an app key; push depends on it. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
