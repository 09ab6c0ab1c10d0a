// Stand-in for the AnyThink (TopOn) base class of a custom interstitial network adapter.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * A host hands in the listeners through internalLoad / internalShow, as the mediation does.
 */
public abstract class CustomInterstitialAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressListener;

    /**
     * Keeps the load listener, then asks the adapter to load.
     */
    public void internalLoad(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras,
                             ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
    }

    /**
     * Keeps the impression listener, then asks the adapter to show.
     */
    public void internalShow(Activity activity, CustomInterstitialEventListener impressListener) {
        mImpressListener = impressListener;
        show(activity);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras,
                                             Map<String, Object> localExtras);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);

    public abstract boolean setUserDataConsent(Context context, boolean isConsent, boolean isEU);
}
