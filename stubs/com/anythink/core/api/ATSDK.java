// Stand-in for the AnyThink (TopOn) SDK entry point: records init and the denied device-info keys.
package com.anythink.core.api;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ATSDK {
    private static volatile boolean sInited;
    private static final Set<String> sDeniedInfo = new HashSet<>();

    private ATSDK() {
    }

    /**
     * Splash loads fail with an AdError until this has been called.
     */
    public static synchronized void init(Context context, String appId, String appKey) {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    /**
     * Records the device-info keys the SDK must not upload.
     */
    public static synchronized void deniedUploadDeviceInfo(String... keys) {
        sDeniedInfo.addAll(Arrays.asList(keys));
    }

    public static synchronized Set<String> getDeniedUploadDeviceInfo() {
        return new HashSet<>(sDeniedInfo);
    }
}
