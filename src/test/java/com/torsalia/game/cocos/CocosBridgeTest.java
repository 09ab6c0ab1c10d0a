/*
 * Exercises the static methods the game script calls into Java, with MainActivity started for a
 * signed-in test user before each test. Getters are compared with the signed-in user, preferences
 * and display resources. Page calls are read back from the intents Robolectric records as started
 * by the game activity, and ad and UI calls from the scripts recorded on the script bridge, the
 * shown dialogs and the shadow system services. startGame clears recorded scripts and analytics
 * events after the start, so each test sees only what its own calls produced.
 */
package com.torsalia.game.cocos;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.cocos.CocosBridge;
import com.minovik.answerguess.ui.activity.MainActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.answerguess.ui.activity.WithdrawActivity;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.common.util.Prefs;
import app.config.AppConfig;
import app.privacy.dialog.LoadingDialog;
import app.util.BuildFlags;
import gameserver.User;
import lib.game.app.base.api.ApiConfig;
import lib.game.app.utils.CoinModeManager;
import lib.game.common.core.utils.CryptoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls into Java, made while the game (MainActivity) is up for a signed-in user. */
public class CocosBridgeTest extends AppTestBase {
    /**
     * The user made by the test server and signed in; its token and id are what the bridge getters
     * must return.
     */
    private User user;
    private MainActivity game;

    @Before
    public void startGame() {
        user = signIn(server.createUser(null, 3000, 2));
        // Stored before start so getUserAvatarUrl can be checked to return it unchanged.
        Prefs.putString("user_avatar", "http://127.0.0.1:18080/a.png");
        game = start(MainActivity.class, null);
        // Cleared after start so scripts evaluated during launch do not enter any test's
        // assertions.
        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        MobclickAgent.EVENTS.clear();
    }

    @Test
    public void userAndAppFacts() throws Exception {
        // With the coin-mode singleton cleared, isCoinMoneyMode is expected to answer false.
        setStatic(CoinModeManager.class, "instance", null);
        Prefs.putString("passthrough", "p=1");
        assertEquals(user.token, CocosBridge.getUserToken());
        assertEquals(String.valueOf(user.id), CocosBridge.getUserID());
        assertEquals("http://127.0.0.1:18080/a.png", CocosBridge.getUserAvatarUrl());
        assertEquals("p=1", CocosBridge.getPassthrough());
        assertEquals("master", CocosBridge.getChannel());
        // the manifest names no version
        assertEquals("1.0", CocosBridge.getCurrentVersionName());
        assertEquals(10000, CocosBridge.getCurrentVersionCode());
        assertFalse(CocosBridge.isDebug());
        assertFalse(CocosBridge.isCoinMoneyMode());
        assertTrue(CocosBridge.isAgreePrivacy());
        // Both densities are compared after truncation to int, the type the bridge returns.
        assertEquals((int) game.getResources().getDisplayMetrics().density, CocosBridge.getDensity());
        assertEquals((int) game.getResources().getDisplayMetrics().scaledDensity, CocosBridge.getScaledDensity());
        // The fixed parameter string is compared whole, so the order of its parameters matters.
        assertEquals("app=answerguess&channel=master&version=&os=android", CocosBridge.getFixedCommonParamsUrlString());
        String launch = CocosBridge.getLaunchCostEvent();
        // Only the presence of the attach and create keys is checked, not their values; the
        // message shows the full text on failure.
        assertTrue(launch, launch.contains("\"attach\":") && launch.contains("\"create\":"));
        assertTrue(CocosBridge.networkAvailable());
    }

    @Test
    public void cryptoRoundTripAndFailures() throws Exception {
        // The key is 16 characters and equal on a second call, so it stays the same across calls.
        String key = CocosBridge.getAesKey();
        assertEquals(16, key.length());
        assertEquals(key, CocosBridge.getAesKey());
        String plain = "{\"coins\":3000,\"name\":\"玩家\"}";
        String secret = CocosBridge.encrypt(plain);
        assertNotEquals(plain, secret);
        assertEquals(plain, CocosBridge.decrypt(secret));
        // CryptoUtils.decrypt with the bridge's key opens the ciphertext, so encrypt uses that
        // key.
        assertEquals(plain, CryptoUtils.decrypt(secret, key));

        // Both failures return an empty string rather than throwing, and each records its own
        // analytics event.
        assertEquals("", CocosBridge.decrypt("not base64 !"));
        assertEquals("", CocosBridge.encrypt(null));
        assertTrue(MobclickAgent.EVENTS.containsAll(Arrays.asList("decrypt_error", "encrypt_error")));
    }

    @Test
    public void navigationOpensEachPageWithItsUrl() {
        // Drains the intents recorded during start so each later getNextStartedActivity returns
        // the page opened by the call just made.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        // Every page URL carries the user token and access_token; some pages then add one more
        // parameter.
        String q = "?token=" + user.token + "&access_token=" + AppConfig.encryptKey;
        // Each row holds the call, the expected url extra and the expected topVisibility extra.
        List<Object[]> pages = Arrays.asList(
                new Object[]{(Runnable) CocosBridge::goToSharePage, ApiConfig.shareUrl + q + "&mark=1", false},
                new Object[]{(Runnable) CocosBridge::goToInviteProfitsPage, ApiConfig.inviteProfitsUrl + q, false},
                new Object[]{(Runnable) CocosBridge::goToInviteTdListPage, ApiConfig.inviteListUrl + q + "&target=0", false},
                new Object[]{(Runnable) CocosBridge::goToInviteTsListPage, ApiConfig.inviteListUrl + q + "&target=1", false},
                new Object[]{(Runnable) CocosBridge::goToWithdrawInvitationPage, ApiConfig.withdrawInvitationUrl + q, false},
                new Object[]{(Runnable) CocosBridge::goToWithdrawRecordsPage, ApiConfig.withdrawRecordsUrl + q, false},
                new Object[]{(Runnable) CocosBridge::goToEulaPage, ApiConfig.eulaUrl + q, true},
                new Object[]{(Runnable) CocosBridge::goToPrivacyPage, ApiConfig.privacyUrl + q, true});
        for (Object[] page : pages) {
            ((Runnable) page[0]).run();
            Intent in = shadowOf(game).getNextStartedActivity();
            assertEquals(MinovikBrowserActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(page[1], in.getStringExtra("url"));
            // The default passed is the opposite of the expected value, so a missing extra fails
            // the check.
            assertEquals(page[2], in.getBooleanExtra("topVisibility", !(boolean) page[2]));
        }

        // The coin string goes through unchanged as the coin extra; this plain call writes the
        // mode flag as false.
        CocosBridge.goToSettingPage("0.3");
        Intent setting = shadowOf(game).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("0.3", setting.getStringExtra("coin"));
        // A default of true means the false seen here was written by the call.
        assertFalse(setting.getBooleanExtra("vivo_mode", true));
        CocosBridge.goToSettingPageVivoMode("0.3");
        assertTrue(shadowOf(game).getNextStartedActivity().getBooleanExtra("vivo_mode", false));

        // variant A has the native withdraw page; the others open the H5 one with the shared flag
        CocosBridge.goToWithdrawPage();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // is_shared true adds shared=1 to the H5 URL; variantA is a static, so finally restores it
        // for the following tests.
        Prefs.putBoolean("is_shared", true);
        BuildFlags.variantA = false;
        try {
            CocosBridge.goToWithdrawPage();
        } finally {
            BuildFlags.variantA = true;
        }
        assertEquals(ApiConfig.withdrawUrl + q + "&shared=1", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Counts loading views still showing, so two showLoading calls where the second replaces the
     * first count as one.
     */
    private static int showingLoadingDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof LoadingDialog.LoadingDialogView && d.isShowing() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void deviceAndUiCalls() {
        // Two calls in a row leave one loading dialog showing, with the later label.
        CocosBridge.showLoading("正在领取");
        CocosBridge.showLoading("正在提现");
        idle(10);
        assertEquals(1, showingLoadingDialogs());
        assertEquals("正在提现", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.label)).getText().toString());
        // The idle lets the hide run before counting.
        CocosBridge.dismiss();
        idle(10);
        assertEquals(0, showingLoadingDialogs());

        CocosBridge.vibrate(40);
        assertEquals(40, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        CocosBridge.copyTextToClipboard("TL2X9S");
        idle(10);
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TL2X9S", clip.getPrimaryClip().getItemAt(0).getText().toString());

        CocosBridge.markEvent("level_up");
        assertTrue(MobclickAgent.EVENTS.contains("level_up"));
        // The crash report text joins stack, message and stack again, as in the expected string.
        CocosBridge.sendJsCrash("TypeError: x", "at game.js:12");
        assertEquals("at game.js:12: TypeError: x at game.js:12", UMCrash.REPORTS.get(UMCrash.REPORTS.size() - 1).toString());
    }

    @Test
    public void adsRunOnTheGlThreadAndBackPressAnswer() {
        // showRewardAd clears rewardStatus at once but its script is evaluated only after idle, on
        // the GL-thread queue.
        CocosBridge.rewardStatus = "old";
        CocosBridge.showRewardAd();
        assertEquals("", CocosBridge.rewardStatus);
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluatedScripts().isEmpty());
        idle(10);
        assertEquals(Arrays.asList("window.AndroidBridge.showRewardAd();"), Cocos2dxJavascriptJavaBridge.getEvaluatedScripts());
        // The int and String overloads fill different statics: sStatus and rewardStatus.
        CocosBridge.showRewardVideoResponse(1);
        CocosBridge.showRewardVideoResponse("close");
        assertEquals(1, CocosBridge.sStatus);
        assertEquals("close", CocosBridge.rewardStatus);

        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        // Only the variantA call yields a script; the call made with variantA false adds none, so
        // one script remains.
        CocosBridge.showInterstitialAd();
        BuildFlags.variantA = false;
        try {
            CocosBridge.showInterstitialAd();
        } finally {
            BuildFlags.variantA = true;
        }
        idle(10);
        assertEquals(Arrays.asList("window.AndroidBridge.showInterstitialAd();"), Cocos2dxJavascriptJavaBridge.getEvaluatedScripts());

        // the game answers the first back press, so the next one does not close it
        AppActivity.mPreTime = 0;
        game.onBackPressed();
        assertFalse(game.isFinishing());
        // The game's reply resets mPreTime to 0, so the next press again counts as a first press
        // and only the one after closes the game.
        CocosBridge.backPressEventResp();
        assertEquals(0, AppActivity.mPreTime);
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
