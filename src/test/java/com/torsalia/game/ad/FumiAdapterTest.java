package com.torsalia.game.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.minovik.answerguess.ad.fumi.FumiInterAdAdapter;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.torsalia.game.AppTestBase;

import org.junit.Before;
import org.junit.Test;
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
        adapter.internalLoad(activity, serverExtras, new HashMap<>(), baseAds -> {
            events.add("loaded");
            adapter.internalShow(activity, new CustomInterstitialEventListener() {
                public void onInterstitialAdShow() { events.add("show"); }
                public void onInterstitialAdClose() { events.add("close"); }
                public void onInterstitialAdClicked() { events.add("click"); }
                public void onInterstitialAdVideoError(String code, String msg) { events.add(code + " " + msg); }
            });
        });
        idle(100);
        return adapter;
    }

    @Test
    public void readmeExampleLoadsShowsAndReportsClickAndClose() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "fumi-1");
        loadAndShow(extras);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle(10);
        assertEquals("[loaded, show, click, close]", events.toString());

        // a second adapter (AnyThink makes one per load) finds the SDK up and loads too
        events.clear();
        loadAndShow(new HashMap<>());
        assertEquals("[loaded, show]", events.toString());
    }

    @Test
    public void withoutConsentNothingLoads() {
        Prefs.putBoolean("privacyConformed", false);
        FumiInterAdAdapter adapter = loadAndShow(new HashMap<>());
        assertEquals("[]", events.toString());
        assertFalse(adapter.isAdReady());
        adapter.show(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
