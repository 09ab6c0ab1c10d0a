/*
 * Connects AdSdkDialog interstitials to AnyThink's custom interstitial contract. A load request is
 * posted through AppContext, goes through the shared init gate in FumiAdInitManager, then builds a
 * dialog on the current foreground activity and loads it. Dialog callbacks are relayed to the
 * inherited mLoadListener or mImpressListener. The isReady flag, set on load, together with a
 * non-null dialog decides isAdReady, which gates show.
 */
package com.minovik.answerguess.ad.fumi;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.minovik.common.core.utils.activitycontext.ActivityContext;

import app.location.AppContext;

import java.util.Map;

import pro.dxys.ad.AdSdkDialog;
import pro.dxys.ad.listener.OnAdSdkDialogListener;

/**
 * Ad sdk interstitial custom network adapter
 */
public class FumiInterAdAdapter extends CustomInterstitialAdapter {
    private static final String TAG = "FumiInterAdAdapter";
    private AdSdkDialog adSdkDialog;
    /**
     * Set true by onLoaded and never cleared in this class; it also decides whether onError counts
     * as a load error or a playback error.
     */
    private boolean isReady;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // The work runs through AppContext.post instead of directly in the caller's call.
        AppContext.post(() -> initAndLoad(context, serviceExtras));
    }


    private void initAndLoad(Context context, Map serviceExtras) {
        // Init failures, for example missing privacy consent, reach the load listener as a load
        // error with code "-1", so no dialog is built.
        FumiAdInitManager.getInstance().initSDK(context.getApplicationContext(), serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                startLoad();
            }
            @Override
            public void onFail(String error) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(-1), error);
                }
            }
        });
    }

    private void startLoad() {
        // The dialog is bound to the activity that ActivityContext reports as current at load
        // time, not to the activity later passed to show.
        adSdkDialog = new AdSdkDialog(ActivityContext.getInstance().getCurrentActivity(), new OnAdSdkDialogListener() {
            @Override
            public void onAdShow() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClose() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onLoaded() {
                isReady = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            // Errors go, with code "-1", to the load listener while loading, else to the
            // impression listener as a video error.
            @Override
            public void onError(String msg) {
                if (!isReady && mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(-1), msg);
                } else if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError(String.valueOf(-1), msg);
                }
            }
        });
        // The outcome comes only through the listener above, as onLoaded or onError.
        adSdkDialog.load();
    }

    @Override
    public void destory() {
        try {
            if (adSdkDialog != null) {
                // Only the reference is dropped; nothing is called on the dialog, and after this
                // isAdReady returns false.
                adSdkDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getNetworkPlacementId() {
        return "FUMI_APP_ID";
    }

    @Override
    public String getNetworkName() {
        return FumiAdInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return FumiAdInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Both checks are needed: isReady stays true after destory, so the null check is what
        // makes a destroyed adapter report not ready.
        return adSdkDialog != null && isReady;
    }

    @Override
    public void show(Activity activity) {
        if (isAdReady()) {
            adSdkDialog.show();
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEU) {
        // Returns false and passes no consent on to the SDK.
        return false;
    }
}
