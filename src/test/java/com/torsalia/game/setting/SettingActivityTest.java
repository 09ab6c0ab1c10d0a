/*
 * Opens the settings page the way the game does: a Cocos AppActivity is built as the current
 * activity, CocosBridge is asked for the page, and the intent it starts is handed to a fresh
 * SettingActivity. Each test then clicks rows by view id and checks the next started intent, the
 * dialog shown, the stored Prefs flags or the scripts sent back to the game. A signed-in user from
 * the test server supplies the name, token and invite code the assertions compare against. Static
 * flags changed mid-test (BuildFlags.variantA, AppRuntime) are put back in finally blocks so that
 * they do not leak into later tests.
 */
package com.torsalia.game.setting;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.cocos.CocosBridge;
import com.minovik.answerguess.ui.activity.MainActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.answerguess.ui.activity.ShareActivity;
import com.minovik.answerguess.ui.activity.WithdrawActivity;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.common.util.AppRuntime;
import app.common.util.Prefs;
import app.config.AppConfig;
import app.game.main.session.config.sdk.SdkBootstrap;
import app.privacy.dialog.ConfirmDialog;
import app.util.BuildFlags;
import gameserver.User;
import lib.game.app.base.api.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, opened as the game opens it (CocosBridge from the current activity). */
public class SettingActivityTest extends AppTestBase {
    /**
     * The only script the game should receive after the page closes in variant A, checked in the
     * last test.
     */
    private static final String SCRIPT = "window.AndroidBridge.showInterstitialAd();";
    /**
     * The game activity that was current when the page was asked for; the logout test expects it
     * to finish.
     */
    private AppActivity game;
    /**
     * Kept so tests can take the page through pause, stop and destroy.
     */
    private ActivityController<SettingActivity> controller;
    private User user;

    @Before
    public void reset() {
        // A static flag set when the analytics process is killed; it is reset so each test sees
        // only its own logout.
        MobclickAgent.killProcessCalled = false;
        // Each test gets a new signed-in user, whose token and invite code later show up in URLs
        // and labels.
        user = signIn(server.createUser("小明", 3000, 1));
    }

    /** The game (current activity) asks for the page; the started intent is what the page gets. */
    private SettingActivity open(boolean vivoMode) {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The two bridge calls open the page in its two modes; "0.3" becomes the balance, shown as
        // "0.3元".
        if (vivoMode) {
            CocosBridge.goToSettingPageVivoMode("0.3");
        } else {
            CocosBridge.goToSettingPage("0.3");
        }
        // The intent the bridge started is checked to target the settings page and then used to
        // build it, so the page gets exactly the extras the game sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        return controller.get();
    }

    /** Clicks the view and returns the activity it started, if any. */
    private Intent click(Activity page, int id) {
        page.findViewById(id).performClick();
        // Lets posted work run so a click handler that starts an activity later is still caught;
        // the result is null when nothing was started.
        idle(10);
        return shadowOf(app).getNextStartedActivity();
    }

    private ConfirmDialog confirmDialog() {
        // The newest dialog must be a showing ConfirmDialog; any other dialog type fails here with
        // a cast error.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** As after the app's start-up: the ad SDK is started once per process. */
    private static void startAdSdk() throws Exception {
        // The started flag is static, so it is cleared to let start() run in this test as it would
        // in a fresh process.
        setStatic(SdkBootstrap.class, "started", false);
        SdkBootstrap.start();
        idle(10);
    }


    /**
     * Walks the tree depth first, looking for a TextView with exactly this text that is on screen.
     * A matching but hidden view ends only its own branch, because the parent's loop goes on to
     * its siblings. A TextView that does not match is no ViewGroup and returns false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void profileShowsAvatarNameAndBalance_withdrawOpensNativePage() throws Exception {
        // A 40x20 PNG is written to a temp file and its file URI stored as the avatar, so the page
        // loads a real image that is not square.
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Prefs.putString("user_avatar", Uri.fromFile(png).toString());

        SettingActivity page = open(false);
        // The name comes from the signed-in user, and the balance from the "0.3" passed in open.
        assertEquals("小明", page.mTvNickName.getText().toString());
        assertEquals("0.3元", page.tvBalance.getText().toString());
        // In the normal mode the withdraw panel and invite row show and the ad-push row is hidden.
        assertEquals(View.VISIBLE, page.llWithdrawPanel.getVisibility());
        assertEquals(View.VISIBLE, page.rlInvite.getVisibility());
        assertEquals(View.GONE, page.rlAdPush.getVisibility());
        // Picasso loads the file and crops it to its centre square
        waitFor(() -> {
            // The wait ends once the drawable is 20x20, the shorter side of the 40x20 source.
            Drawable d = page.mIvAvatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 20
                    && ((BitmapDrawable) d).getBitmap().getHeight() == 20;
        }, "the 20x20 avatar");

        // With variantA left at true, withdraw opens the native page; the next test covers the web
        // page.
        Intent next = click(page, R.id.bt_withdraw);
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vivoModeHidesWithdrawInviteAndBanner_showsAdPush() throws Exception {
        // The ad SDK is started first so a banner could load; the empty container below shows that
        // none is added in this mode.
        startAdSdk();
        SettingActivity page = open(true);
        // Half a second for ad loading to settle before the panels are checked.
        idle(500);
        assertEquals(View.GONE, page.llWithdrawPanel.getVisibility());
        assertEquals(View.GONE, page.rlInvite.getVisibility());
        assertEquals(View.VISIBLE, page.rlAdPush.getVisibility());
        assertEquals(0, page.mFlBannerAd.getChildCount());
        // the invite code still shows
        assertTrue(shows(page.getWindow().getDecorView(), "邀请码:" + user.inviteCode));
    }

    @Test
    public void withdrawOutsideVariantsABD_opensH5PageWithSharedFlag() {
        // This stored flag is what adds "&shared=1" to the URL below.
        Prefs.putBoolean("is_shared", true);
        SettingActivity page = open(false);
        // variantA is changed after the page has opened and still takes effect, so it is read when
        // the button is clicked; the finally block restores it.
        BuildFlags.variantA = false;
        try {
            Intent next = click(page, R.id.bt_withdraw);
            assertEquals(MinovikBrowserActivity.class.getName(), next.getComponent().getClassName());
            // The token, the encryption key as access_token and the shared flag are appended as
            // query parameters, in that order.
            assertEquals(ApiConfig.withdrawUrl + "?token=" + user.token + "&access_token=" + AppConfig.encryptKey
                    + "&shared=1", next.getStringExtra("url"));
        } finally {
            BuildFlags.variantA = true;
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerAdFillsContainerWidthCentred_dislikeEmptiesIt() throws Exception {
        // The xhdpi qualifier gives density 2, the case the comment below relies on.
        startAdSdk();
        SettingActivity page = open(false);
        idle(500);
        FrameLayout banner = page.mFlBannerAd;
        assertEquals(1, banner.getChildCount());
        View ad = banner.getChildAt(0);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        // asked in dp, rendered in px at density 2: as wide as the container
        assertEquals(banner.getWidth(), ad.getWidth());
        assertTrue(shows(page.getWindow().getDecorView(), "广告"));

        // A long click on the ad removes it and leaves the container empty.
        ad.performLongClick();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void inviteCodeShownAndCopied_inviteRowOpensShareWithChannel() {
        SettingActivity page = open(false);
        assertEquals("邀请码:" + user.inviteCode, page.tvInviteCode.getText().toString());

        // The clipboard gets the bare code without the label prefix; the confirming toast is on
        // screen after 300 ms of looper time.
        click(page, R.id.tv_copy_invite_code);
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        assertEquals(user.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        idle(300);
        assertTrue(shows(page.getWindow().getDecorView(), "邀请码已复制到剪贴板"));

        Intent share = click(page, R.id.rl_invite);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share page gets channel "2" on this runtime and "3" after AppRuntime's third init
        // argument is switched to "alternate"; the finally block switches it back to "master".
        assertEquals("2", share.getStringExtra("invite_channel"));
        AppRuntime.init(false, "release", "alternate");
        try {
            assertEquals("3", click(page, R.id.rl_invite).getStringExtra("invite_channel"));
        } finally {
            AppRuntime.init(false, "release", "master");
        }
    }

    @Test
    public void helpRowsOpenHelpWithTokenAndNoTopBar_otherLinksOpenTheirPages() {
        SettingActivity page = open(false);
        // The help URL carries only the token.
        String help = ApiConfig.helpUrl + "?token=" + user.token;
        int[] rows = {R.id.rl_help, R.id.rl_online_help, R.id.rl_privacy, R.id.rl_agreement, R.id.rl_about_us};
        String[] urls = {help, help, ApiConfig.privacyUrl, ApiConfig.agreementUrl, ApiConfig.aboutUsUrl};
        for (int i = 0; i < rows.length; i++) {
            Intent in = click(page, rows[i]);
            assertEquals(MinovikBrowserActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(urls[i], in.getStringExtra("url"));
            // Both help rows (i < 2) ask for no top bar. getBooleanExtra defaults to true, so for
            // the three other links the extra is either true or absent.
            assertEquals(i >= 2, in.getBooleanExtra("topVisibility", true));
        }
    }

    @Test
    public void logoutConfirmClearsLoginClosesAnalyticsAndEndsTheGame() {
        SettingActivity page = open(false);
        // The terminate count is static, so it is read before the click and compared as a
        // difference.
        int terminated = Cocos2dxHelper.getTerminateCount();
        click(page, R.id.rl_logout);
        ConfirmDialog dialog = confirmDialog();
        // The dialog is built on the settings page itself, not on the game activity.
        assertSame(page, dialog.context);
        assertEquals("您确定要退出登录吗？退出登录后，您的数据将被清空！", dialog.messageView.getText().toString());

        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        // The defaults here are true, so false proves both flags were stored as false, not just
        // removed.
        assertFalse(Prefs.getBoolean("is_wechat_login", true));
        assertFalse(Prefs.getBoolean("privacyConformed", true));
        assertTrue(MobclickAgent.killProcessCalled);
        assertEquals(terminated + 1, Cocos2dxHelper.getTerminateCount());
        assertTrue(game.isFinishing());
    }

    @Test
    public void cancelOnlyCloses_accountDeletionConfirmsLikeLogout() {
        SettingActivity page = open(false);
        int terminated = Cocos2dxHelper.getTerminateCount();
        // Cancelling on either row only closes the dialog.
        for (int row : new int[]{R.id.rl_logout, R.id.rl_destroy}) {
            click(page, row);
            ConfirmDialog dialog = confirmDialog();
            dialog.cancelButton.performClick();
            assertFalse(dialog.isShowing());
        }
        // The default here is false, so true proves the login flag is still stored.
        assertTrue(Prefs.getBoolean("is_wechat_login", false));
        assertFalse(MobclickAgent.killProcessCalled);
        assertEquals(terminated, Cocos2dxHelper.getTerminateCount());
        assertFalse(game.isFinishing());

        // Account deletion then confirms like logout, with its own message and the same clearing,
        // kill and termination.
        click(page, R.id.rl_destroy);
        ConfirmDialog dialog = confirmDialog();
        assertEquals("您确定要注销账号吗？注销后，您存储在云端的游戏数据也将被清空！", dialog.messageView.getText().toString());
        dialog.confirmButton.performClick();
        assertFalse(Prefs.getBoolean("is_wechat_login", true));
        assertTrue(MobclickAgent.killProcessCalled);
        assertEquals(terminated + 1, Cocos2dxHelper.getTerminateCount());
    }

    @Test
    public void adPushOffIsSaved_nextStartSkipsSplashAd() throws Exception {
        SettingActivity page = open(true);
        // The ad-push row shows only in the mode open(true) selects.
        click(page, R.id.rl_ad_push);
        confirmDialog().confirmButton.performClick();
        assertTrue(Prefs.getBoolean("is_ad_push_disabled", false));
        idle(300);
        assertTrue(shows(page.getWindow().getDecorView(), "关闭成功，重启软件之后生效"));
        // The page is torn down to end this run before the next start is simulated.
        controller.pause().stop().destroy();

        // the next start, in a new process: nothing started yet
        setStatic(SdkBootstrap.class, "started", false);
        // The permissions are granted up front so MainActivity's start-up does not stop to ask for
        // them.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE");
        // The event list is static, so it is cleared to hold only this start's events.
        MobclickAgent.EVENTS.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The first-install event shows that start-up went on; three more seconds then show
            // the splash-ad event never came.
            waitFor(() -> MobclickAgent.EVENTS.contains("main_first_installed"), "the start without splash ad");
            idle(3000);
            assertFalse(MobclickAgent.EVENTS.toString(), MobclickAgent.EVENTS.contains("main_load_splash_ad"));
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void leavingAsksGameForInterstitial300msLater_onlyInVariantsABD() {
        SettingActivity page = open(false);
        // Back finishes the page. The script reaches the game 300 ms later: none has arrived at
        // 290 ms, and one has by 310 ms.
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        idle(290);
        assertEquals(Collections.emptyList(), Cocos2dxJavascriptJavaBridge.getEvaluatedScripts());
        idle(20);
        assertEquals(Collections.singletonList(SCRIPT), Cocos2dxJavascriptJavaBridge.getEvaluatedScripts());

        // Second run outside variant A: the page is finished directly, and 400 ms bring no script.
        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        open(false);
        BuildFlags.variantA = false;
        try {
            controller.get().finish();
            controller.pause().stop().destroy();
            idle(400);
            assertEquals(Collections.emptyList(), Cocos2dxJavascriptJavaBridge.getEvaluatedScripts());
        } finally {
            BuildFlags.variantA = true;
        }
    }
}
