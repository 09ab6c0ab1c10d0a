// Stand-in for the AnyThink (TopOn) splash ad: loads after a short delay, shows a placeholder, dismisses after 3 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * All callbacks run on the main looper. The default config is not needed: the stand-in has one
 * ad source.
 */
public class ATSplashAd {
    public static final long LOAD_DELAY_MS = 500;
    public static final long SHOW_DURATION_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private final int timeoutMs;
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean loading;
    private boolean timedOut;
    private boolean loaded;
    private TextView adView;
    private final Runnable timeoutTask;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs,
                      String defaultConfig) {
        this.placementId = placementId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        timeoutTask = () -> {
            timedOut = true;
            listener.onAdLoadTimeout();
        };
    }

    /**
     * Reads "key_width" / "key_height" (px) for the placeholder size; 0 or missing fills the container.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra != null ? localExtra : new HashMap<>();
    }

    public boolean isAdReady() {
        return loaded && adView == null;
    }

    /**
     * Fails with onNoAdError before ATSDK.init or without a placement id. Otherwise the ad arrives
     * after LOAD_DELAY_MS; a timeout shorter than that reports onAdLoadTimeout first and then
     * onAdLoaded(true).
     */
    public void loadAd() {
        if (loading || isAdReady()) {
            return;
        }
        if (!ATSDK.isInited() || TextUtils.isEmpty(placementId)) {
            String desc = ATSDK.isInited() ? "placement id is empty" : "SDK not initialized";
            AdError error = new AdError(ATSDK.isInited() ? "4002" : "4001", desc);
            handler.post(() -> listener.onNoAdError(error));
            return;
        }
        loading = true;
        timedOut = false;
        handler.postDelayed(timeoutTask, timeoutMs);
        handler.postDelayed(() -> {
            loading = false;
            loaded = true;
            handler.removeCallbacks(timeoutTask);
            listener.onAdLoaded(timedOut);
        }, LOAD_DELAY_MS);
    }

    /**
     * Puts a placeholder into the container; a click on it reports onAdClick. The ad dismisses
     * itself after SHOW_DURATION_MS.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady() || container == null) {
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId, "Splash");
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setTextSize(32);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(255, 204, 0));
        adView.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(adView, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        listener.onAdShow(info);
        handler.postDelayed(() -> {
            removeAdView();
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        }, SHOW_DURATION_MS);
    }

    private int size(String key) {
        Object value = localExtra.get(key);
        int px = value instanceof Number ? ((Number) value).intValue() : 0;
        return px > 0 ? px : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    /**
     * Nothing to check: the stand-in's one ad source is its default config.
     */
    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }

    /**
     * Cancels pending load, timeout and dismiss callbacks and removes a shown placeholder.
     */
    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        removeAdView();
        loading = false;
    }
}
