/*
 * Drives the Fumi interstitial adapter the way the ad mediation layer would: a signed-in user
 * opens the settings screen, then the adapter loads, and it shows from inside the load callback.
 * Every callback the adapter fires is appended as a string to events, so each test can check the
 * whole sequence in order with one toString comparison. The first test covers a full load, show,
 * click and close, then a second adapter loading once the SDK is up. The second test covers two
 * load failures: missing consent, and a screen destroyed before the load finishes.
 */
package com.torsalia.game.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.minovik.answerguess.ad.fumi.FumiInterAdAdapter;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.torsalia.game.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.util.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FumiAdapterTest extends AppTestBase {
    /**
     * The callback log, in firing order. Errors carry their code and message, for example "load
     * error -1 no activity".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void signedIn() {
        signIn(server.createUser(null, 0, 1));
        activity = start(SettingActivity.class, null);
    }

    /** AnyThink's part, as in the README: create, load, show once loaded. */
    private FumiInterAdAdapter loadAndShow(Map<String, Object> serverExtras) {
        FumiInterAdAdapter adapter = new FumiInterAdAdapter();
        adapter.internalLoad(activity, serverExtras, new HashMap<>(), listener(adapter));
        // Advances the main looper by 100 ms, so any load or show work the adapter posted there
        // runs before the caller reads events.
        idle(100);
        return adapter;
    }

    private ATCustomLoadListener listener(FumiInterAdAdapter adapter) {
        return new ATCustomLoadListener() {
            public void onAdCacheLoaded(BaseAd... baseAds) {
                events.add("loaded");
                adapter.internalShow(activity, new CustomInterstitialEventListener() {
                    public void onInterstitialAdShow() { events.add("show"); }
                    public void onInterstitialAdClose() { events.add("close"); }
                    public void onInterstitialAdClicked() { events.add("click"); }
                    public void onInterstitialAdVideoError(String code, String msg) { events.add(code + " " + msg); }
                });
            }

            public void onAdLoadError(String code, String msg) { events.add("load error " + code + " " + msg); }
        };
    }

    @Test
    public void readmeExampleLoadsShowsAndReportsClickAndClose() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "fumi-1");
        loadAndShow(extras);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The close event is expected only after this dismiss. idle(10) then runs whatever the
        // dismiss posted to the main looper.
        ad.dismiss();
        idle(10);
        assertEquals("[loaded, show, click, close]", events.toString());

        // a second adapter (AnyThink makes one per load) finds the SDK up and loads too
        events.clear();
        loadAndShow(new HashMap<>());
        // This ad is never clicked or dismissed, so the log stops at show.
        assertEquals("[loaded, show]", events.toString());
    }

    @Test
    public void failedInitOrLoadReachesTheLoadListener() {
        // With consent withdrawn, the load fails with code -1 and the adapter never becomes ready,
        // so the show() below opens no dialog.
        Prefs.putBoolean("privacyConformed", false);
        FumiInterAdAdapter adapter = loadAndShow(new HashMap<>());
        assertEquals("[load error -1 failed: privacy not granted]", events.toString());
        assertFalse(adapter.isAdReady());
        adapter.show(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // with consent, but the screen closes before the ad loads: no activity to show it in
        events.clear();
        Prefs.putBoolean("privacyConformed", true);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        FumiInterAdAdapter closed = new FumiInterAdAdapter();
        closed.internalLoad(screen.get(), new HashMap<>(), new HashMap<>(), listener(closed));
        // The screen is destroyed before the looper runs the load, so the load ends with no live
        // activity and reports a load error instead of showing.
        screen.pause().stop().destroy();
        idle(100);
        assertEquals("[load error -1 no activity]", events.toString());
    }
}
