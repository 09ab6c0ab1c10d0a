/*
 * Follows MainActivity's launch path: the privacy consent dialog after the notice delay, the
 * permission request with code 1, the SDK start, the ad-init event that leads to the splash ad,
 * and routing to login or the game. Tests drive it by idling time, clicking dialog views and
 * answering permissions, and read progress from recorded analytics events, shown dialogs, started
 * intents and statics. SDK start and ad-init state live in statics that outlast a test, so tests
 * set those flags by reflection before launching to choose whether the SDKs start again. It also
 * checks the order of modules attached at app start and which RxJava errors reach crash reporting.
 */
package com.torsalia.game.launch;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.events.TTAdInitOverEvent;
import com.minovik.answerguess.ui.activity.MainActivity;
import com.minovik.answerguess.ui.activity.PushMessageActivity;
import com.minovik.answerguess.ui.dialog.SubmitInviteCodeDialog;
import com.minovik.common.core.utils.widget.popup.toast.KSToast;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.common.util.Prefs;
import app.core.main.util.PrivacyHelper;
import app.game.main.session.config.sdk.SdkBootstrap;
import app.game.main.util.SdkInitializer;
import app.init.ModuleRegistry;
import app.privacy.dialog.PrivacyDialog;
import app.privacy.dialog.RetryDialog;
import app.session.AppLogUploader;
import app.session.UserStore;
import gameserver.User;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import lib.game.app.base.api.ApiConfig;
import lib.game.app.web.view.BridgeWebViewPool;
import shared.lib.app.init.startup.modules.CrashModule;
import shared.lib.app.init.startup.modules.NetworkModule;
import shared.lib.app.init.startup.modules.PushModule;
import shared.lib.app.init.startup.modules.ShareModule;
import shared.lib.app.init.startup.modules.StatsModule;
import shared.lib.app.init.startup.modules.TraceModule;
import shared.lib.app.init.startup.modules.UmengModule;
import shared.lib.app.init.startup.modules.WechatModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch flow from MainActivity: consent, permissions, SDK start, splash ad, routing. */
public class LaunchFlowTest extends AppTestBase {
    /**
     * The permissions answered together by answerPermissions, one result for each entry.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void resetLaunchState() throws Exception {
        // Clears dialogs left by earlier tests so topDialog only sees this launch.
        ShadowDialog.reset();
    }

    /** Starts the launcher and waits out the 3 s health notice. */
    MainActivity launch() {
        MainActivity activity = start(MainActivity.class, null);
        idle(3000);
        return activity;
    }

    static void answerPermissions(MainActivity activity, int result) {
        // The launcher must have asked with request code 1, the code the answer is sent back with.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Every permission gets the same result, so a test grants or denies all four at once.
        activity.onRequestPermissionsResult(1, PERMS, new int[]{result, result, result, result});
    }

    static Dialog topDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // idle(0) runs work the click posted before the caller looks for the next dialog.
        idle(0);
    }

    @Test
    public void appStartAttachesModulesInOrderAndRxHandlerDropsUndeliverable() throws Exception {
        // Read by reflection; the list order is the order the application attached its modules in.
        List<?> modules = (List<?>) get(ModuleRegistry.getInstance(), "modules");
        assertEquals(Arrays.asList(WechatModule.class, ShareModule.class, PushModule.class, UmengModule.class,
                NetworkModule.class, CrashModule.class, TraceModule.class, StatsModule.class),
                modules.stream().map(Object::getClass).collect(Collectors.toList()));

        // A bare IOException arrives wrapped as undeliverable and, like the nested one below, is
        // dropped with no crash report.
        RxJavaPlugins.onError(new IOException("late answer"));   // wrapped as UndeliverableException
        RxJavaPlugins.onError(new IllegalStateException(new UndeliverableException(new IOException())));
        assertTrue(UMCrash.REPORTS.isEmpty());
        // Any other error is reported once, with type rx_crash.
        RxJavaPlugins.onError(new IllegalStateException("bug"));
        assertEquals(1, UMCrash.REPORTS.size());
        assertEquals("rx_crash", UMCrash.REPORTS.get(0).type);
    }

    @Test
    public void privacyConfirmRecordsConsentAndLinksOpenBrowser() {
        MainActivity activity = launch();
        PrivacyDialog dialog = (PrivacyDialog) topDialog();
        Spanned notice = (Spanned) dialog.noticeView.getText();
        ClickableSpan[] links = notice.getSpans(0, notice.length(), ClickableSpan.class);
        // The first link opens the privacy policy and the second the user agreement, each in the
        // browser activity.
        links[0].onClick(dialog.noticeView);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MinovikBrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(ApiConfig.privacyPolicyUrl, privacy.getStringExtra("url"));
        links[1].onClick(dialog.noticeView);
        assertEquals(ApiConfig.userAgreementUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Confirming records consent and moves on to the permission request.
        click(dialog, R.id.tv_confirm);
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyHelper.isAgreed());
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);

        // the next start goes from the notice straight to the permission request
        ShadowDialog.reset();
        // Consent is already stored, so this launch shows no privacy dialog.
        MainActivity again = launch();
        assertNull(topDialog());
        assertTrue(shadowOf(again).getLastRequestedPermission() != null);
    }

    @Test
    public void baseModeCancelRefusesAndConfirmNeedsTheTick() throws Exception {
        // baseMode uses the base buttons and a tick box; finally restores it and the notice text,
        // both statics that would carry into later tests.
        PrivacyHelper.baseMode = true;
        try {
            MainActivity activity = launch();
            // The base cancel goes to retry without any permission request.
            click(topDialog(), R.id.tv_cancel_base);
            assertTrue(topDialog() instanceof RetryDialog);
            assertNull(shadowOf(activity).getLastRequestedPermission());
            click(topDialog(), R.id.tv_check_again);
            PrivacyDialog dialog = (PrivacyDialog) topDialog();
            // In base mode the normal confirm view is hidden and tv_confirm_base takes its place.
            assertEquals(View.GONE, dialog.confirmView.getVisibility());
            // Without the tick, confirm keeps the dialog, records no consent, shows a toast and
            // vibrates for 1000 ms.
            click(dialog, R.id.tv_confirm_base);
            assertTrue(dialog.isShowing());
            assertFalse(PrivacyHelper.isAgreed());
            assertEquals("请先勾选同意《隐私协议》选择框", ShadowToast.getTextOfLatestToast());
            assertEquals(1000, shadowOf((Vibrator) dialog.context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
            // Ticking the box lets the same click agree and close.
            dialog.privacyCheck.setChecked(true);
            click(dialog, R.id.tv_confirm_base);
            assertFalse(dialog.isShowing());
            assertTrue(PrivacyHelper.isAgreed());
        } finally {
            PrivacyHelper.baseMode = false;
            setStatic(PrivacyDialog.class, "noticeText", "您可阅读《隐私协议》和《用户协议》了解详细信息,如您同意,请点击同意允许我们调用相关权限。");
        }
    }

    @Test
    public void privacyRefusedOffersRetryThenExit() {
        MainActivity activity = launch();
        // Cancel offers retry, retry reopens the privacy dialog, and a second cancel leads to a
        // retry dialog whose exit button is tested below.
        click(topDialog(), R.id.tv_cancel);
        assertTrue(topDialog() instanceof RetryDialog);
        click(topDialog(), R.id.tv_check_again);
        assertTrue(topDialog() instanceof PrivacyDialog && topDialog().isShowing());
        click(topDialog(), R.id.tv_cancel);
        int terminated = Cocos2dxHelper.getTerminateCount();
        MobclickAgent.killProcessCalled = false;
        // Exit calls the analytics killProcess, terminates the engine once and finishes the
        // activity, with no consent stored.
        click(topDialog(), R.id.tv_exit);
        assertTrue(MobclickAgent.killProcessCalled);
        assertEquals(terminated + 1, Cocos2dxHelper.getTerminateCount());
        assertTrue(activity.isFinishing());
        assertFalse(PrivacyHelper.isAgreed());
    }

    @Test
    public void permissionsDeniedStillStartSdksThenAdInitEventShowsSplash() throws Exception {
        signIn(server.createUser(null, 3000, 1));
        // Clearing the three start flags makes this launch run the SDK start as if it were the
        // first of the process.
        setStatic(SdkBootstrap.class, "started", false);
        setStatic(SdkInitializer.class, "adsStarted", false);
        setStatic(ATSDK.class, "sInited", false);
        MainActivity activity = launch();
        // The launcher registers on the event bus to receive the ad-init result.
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertFalse(ATSDK.isInited());

        // Denial is recorded as an event but does not stop the SDK start.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(MobclickAgent.EVENTS.contains("permission_denied"));
        assertTrue(ATSDK.isInited() && SdkBootstrap.isStarted());
        assertTrue(ATSDK.getDeniedUploadDeviceInfo().contains(""));
        // The splash is only loaded once the ad-init event arrives, and it has not arrived yet.
        assertFalse(MobclickAgent.EVENTS.contains("main_load_splash_ad"));   // waits for the event

        idle(0);   // ad init answers, its event loads the splash
        assertTrue(TTAdSdk.isInitSuccess());
        assertTrue(MobclickAgent.EVENTS.contains("main_tt_ad_init_success"));
        idle(500);
        ViewGroup splash = activity.findViewById(R.id.fl_splash);
        // The splash container's last child carries the ad label text.
        assertEquals("广告", ((TextView) splash.getChildAt(splash.getChildCount() - 1)).getText().toString());
        idle(3000);   // dismissed: on to the game, once
        assertEquals(1, MobclickAgent.EVENTS.stream().filter("main_go_to_game"::equals).count());
        // A timeout after the game was entered only records a handled error; the game count stays
        // at one.
        activity.onAdLoadTimeout();
        assertTrue(MobclickAgent.EVENTS.contains("main_handled_error"));
        assertEquals(1, MobclickAgent.EVENTS.stream().filter("main_go_to_game"::equals).count());

    }

    @Test
    public void adInitFailureGoesStraightToTheGameAndAClosedLauncherStopsListening() throws Exception {
        signIn(server.createUser(null, 3000, 1));
        // Permissions are granted up front, so launch does not stop at a request.
        shadowOf(app).grantPermissions(PERMS);
        setStatic(SdkBootstrap.class, "started", false);
        // Built without idling, so the launcher is created while started is still false.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        setStatic(SdkBootstrap.class, "started", true);   // ad init still running
        idle(3000);
        assertFalse(MobclickAgent.EVENTS.contains("main_go_to_game"));
        // A failed ad init skips the splash and goes to the game, leaving the splash hidden.
        EventBus.getDefault().post(new TTAdInitOverEvent(false));
        assertFalse(MobclickAgent.EVENTS.contains("main_load_splash_ad"));
        assertTrue(MobclickAgent.EVENTS.contains("main_go_to_game"));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_splash).getVisibility());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // Destroying the launcher unregisters it from the bus, so later events no longer reach it.
        launcher.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void newUserGoesToLoginAndARecreatedLauncherRoutesAgain() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        setStatic(SdkBootstrap.class, "started", true);
        // Consent is written straight to prefs under privacyConformed, skipping the dialog; no
        // user is signed in, so the login view shows.
        app.getSharedPreferences(Prefs.FILE_NAME, 0).edit().putBoolean("privacyConformed", true).commit();
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_splash).getVisibility());
        // The login button carries an animation once shown.
        assertTrue(activity.findViewById(R.id.bt_login).getAnimation() != null);

        // started again in the same process: no second SDK start, but routed; a disabled ad push skips the ad
        setStatic(ATSDK.class, "sInited", false);
        signIn(server.createUser(null, 3000, 1));
        // is_ad_push_disabled true makes the launcher skip the splash and go to the game.
        app.getSharedPreferences(Prefs.FILE_NAME, 0).edit().putBoolean("is_ad_push_disabled", true).commit();
        MobclickAgent.EVENTS.clear();
        launch();
        boolean initedAgain = ATSDK.isInited();
        setStatic(ATSDK.class, "sInited", true);
        assertFalse(initedAgain);
        assertFalse(MobclickAgent.EVENTS.contains("main_load_splash_ad"));
        assertTrue(MobclickAgent.EVENTS.contains("main_go_to_game"));
    }

    @Test
    public void enteringTheGameRefreshesUserUploadsOaidAndPrompts() throws Exception {
        User u = signIn(server.createUser(null, 3000, 1));
        User inviter = server.createUser(null, 0, 1);
        // Changes the name the test server holds, so the refresh can be seen in UserStore.
        u.name = "新名字";
        shadowOf(app).grantPermissions(PERMS);
        setStatic(SdkBootstrap.class, "started", true);
        AppLogUploader uploader = AppLogUploader.getInstance();
        // Clears both upload flags so the oaid upload runs when the game is entered.
        uploader.uploaded = uploader.uploading = false;
        // A newer release makes the update check show its dialog; finally withdraws it.
        server.publishRelease(9000, "9.0", "修复问题", false);
        try {
            MainActivity activity = launch();
            idle(500 + 3000);   // splash loaded, shown, dismissed
            // waitFor polls until all three background results hold: the app-log flag, the
            // refreshed name and the update dialog.
            waitFor(() -> Prefs.getBoolean("is_upload_app_log", false) && "新名字".equals(UserStore.getInstance().getName())
                    && ShadowAlertDialog.getLatestAlertDialog() != null, "user info, oaid upload and update check");
            assertNotNull(u.oaid);
            // Once in the game the splash view is no longer in the hierarchy.
            assertNull(activity.findViewById(R.id.fl_splash));   // launcher removed
            assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluatedScripts().contains("window.AndroidBridge.showLoadingLayer();"));

            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("有新版本可用~", shadowOf(update).getTitle().toString());
            // The negative button postpones the update, stored as a postpone time.
            update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            waitFor(() -> SharedPreferencesManager.getLong("Distribute.postpone_time") > 0, "update postponed");

            // Found among all shown dialogs because the update dialog may be the newest one.
            SubmitInviteCodeDialog invite = (SubmitInviteCodeDialog) ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof SubmitInviteCodeDialog).findFirst().get();
            invite.btSubmit.performClick();   // empty: refused here
            invite.edSubmitInviteCode.setText(inviter.inviteCode);
            invite.btSubmit.performClick();
            waitFor(() -> !invite.isShowing(), "invite code accepted");
            // The server links the user to the inviter, and the submitted flag is stored.
            assertEquals(inviter, u.invitedBy);
            assertTrue(Prefs.getBoolean(SubmitInviteCodeDialog.KEY_SUBMITTED, false));

            idle(6000);
            WebView page = BridgeWebViewPool.getInstance().obtain(app, "browser", true);
            // By now the pooled browser view has been loaded with a URL that carries the user
            // token.
            assertTrue(shadowOf(page).getLastLoadedUrl().contains("token=" + u.token));
            idle(9000);
            // The guard info upload sets its flag and files a guard_info report.
            waitFor(() -> Prefs.getBoolean("is_guard_info_uploaded", false), "guard info");
            assertTrue(UMCrash.REPORTS.stream().anyMatch(r -> r.type.equals("guard_info")));
        } finally {
            server.publishRelease(0, null, null, false);
        }
    }

    @Test
    public void inviteCodeRulesAndOaidUploadOnlyOnce() {
        User u = signIn(server.createUser(null, 3000, 1));
        MainActivity activity = start(MainActivity.class, null);
        SubmitInviteCodeDialog invite = new SubmitInviteCodeDialog(activity);
        invite.show();
        invite.btSubmit.performClick();
        // An empty code is refused with a toast and no server call.
        idle(0);
        assertEquals("请输入邀请码", KSToast.getCurrent().params.getMessage().toString());
        invite.edSubmitInviteCode.setText(u.inviteCode);   // own code: refused by the server
        invite.btSubmit.performClick();
        waitFor(() -> KSToast.getCurrent() != null && "不能填写自己的邀请码".equals(
                KSToast.getCurrent().params.getMessage().toString()), "refusal");
        assertTrue(invite.isShowing());
        assertNull(u.invitedBy);
        // The refused code leaves the dialog open, with no inviter and no submitted flag.
        assertFalse(Prefs.getBoolean(SubmitInviteCodeDialog.KEY_SUBMITTED, false));

        AppLogUploader uploader = AppLogUploader.getInstance();
        uploader.uploaded = uploader.uploading = false;
        // The next device_info call answers with code 1001, so the first upload fails, records an
        // event and leaves the flag unset.
        server.answerNext("user/device_info/", 1001, "busy");
        uploader.fetchOaid();
        waitFor(() -> !uploader.uploading && MobclickAgent.EVENTS.contains("device_collector_upload_failed"), "failed upload");
        assertFalse(Prefs.getBoolean("is_upload_app_log", false));
        // uploading is false again after the failure, so this call retries and succeeds.
        uploader.fetchOaid();   // retried
        waitFor(() -> u.oaid != null, "upload");
        u.oaid = null;
        // With the flag stored, both this call and one on a fresh uploader skip the upload, so
        // oaid stays null.
        uploader.fetchOaid();
        new AppLogUploader().fetchOaid();   // a later start reads the flag
        idle(500);
        assertNull(u.oaid);
    }

    @Test
    public void notificationClickOpensMain() {
        PushMessageActivity push = start(PushMessageActivity.class, null);
        // The push activity starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }
}
