// Stand-in for the AnyThink (TopOn) base class a custom ad network's init manager extends.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {
    /**
     * Starts the network's SDK and reports the outcome through the callback.
     */
    public abstract void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();
}
