/*
 * Drives app launch on top of the Cocos activity by overlaying a launcher view that holds a splash
 * container and a login container. onCreate shows a health notice, and three seconds after it is
 * laid out the privacy dialog opens. Accepting it leads through the permission request to
 * allPermissionGranted, which initialises the SDKs and either shows a splash ad or goes straight
 * to goToMainActivity. Splash callbacks, the EventBus ad-init event and a test-mode timer can each
 * call goToMainActivity, which acts only once. It then shows WeChat login or continues through
 * updateConfBeforeGoToGamePage to goToGamePage, which hides the launcher. Rx requests are
 * collected in one CompositeDisposable and cleared in onDestroy.
 */
package com.minovik.answerguess.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.efs.sdk.launch.LaunchManager;
import com.torsalia.game.R;
import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.events.TTAdInitOverEvent;
import com.minovik.answerguess.model.response.AccountResponse;
import com.minovik.answerguess.model.response.ResultResponse;
import com.minovik.common.core.utils.activitycontext.ActivityContext;
import com.scottyab.rootbeer.GuardInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import app.config.AppConfig;
import app.game.core.presenter.view.AccountView;
import app.privacy.dialog.PrivacyDialog;
import app.privacy.dialog.RetryDialog;
import app.session.AppLogUploader;
import app.session.UserStore;
import app.session.WechatManager;
import lib.game.app.base.api.ApiConfig;
import app.game.main.session.config.sdk.SdkBootstrap;
import app.session.network.ApiService;
import app.session.network.RetrofitClient;
import app.game.core.util.update.UpdateManager;
import app.util.UmengAnalytics;
import app.game.main.util.AppFlags;
import lib.game.app.utils.AppLog;
import app.util.BuildFlags;
import lib.game.common.core.utils.CryptoUtils;
import lib.game.app.utils.EventLogger;
import app.game.main.util.InviteCodeHelper;
import app.game.main.util.JsBridge;
import app.game.main.util.SdkInitializer;
import lib.game.app.web.view.BridgeWebViewPool;
import app.location.AppContext;
import app.game.shared.base.common.Base64Utils;
import app.common.util.Prefs;
import app.common.util.StringUtils;
import app.location.LocationHelper;
import app.common.util.rx.Schedulers;
import app.ui.toast.ToastUtils;
import app.security.guard.GuardManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

@SuppressLint("NewApi")
public class MainActivity extends AppActivity implements EasyPermissions.PermissionCallbacks, ATSplashAdListener {


    /**
     * Taken from the RetrofitClient singleton when the activity is constructed; the user-info and
     * user-config requests go through it.
     */
    public ApiService mApiService = RetrofitClient.getInstance().getApi();

    /**
     * Static, so it outlives this activity: once set, allPermissionGranted skips SDK
     * initialisation for any later MainActivity in the same process.
     */
    private static boolean isPermissionHandled = false;
    private final static String TAG = "MainActivity_log";
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mLoginContainer;
    private Button btLogin;
    private FrameLayout mSplashContainer;
    /**
     * Lets goToMainActivity act only once per instance, though the splash timeout, no-ad and
     * dismiss callbacks, the ad-init event and the test timer can all call it.
     */
    private volatile boolean isHandledGotoMain;
    private ATSplashAd splashAd;
    /**
     * Fetch timeout in milliseconds handed to ATSplashAd.
     */
    private static final int AD_FETCH_TIME_OUT = 8000;
    /**
     * Set by onAdShow; the test-mode timer in allPermissionGranted reads it so that it doesn't
     * leave while an ad is showing.
     */
    public boolean isSplashAdShowing = false;
    private ImageView ivLoginBg;
    private ImageView ivSplashBg;
    private ImageView ivLogo;
    private CompositeDisposable mCompositeSubscription;
    /**
     * Set by doLogin and cleared only when login fails, so taps made while a login is running are
     * ignored.
     */
    private volatile boolean isLoginHandled;
    /**
     * True when SdkBootstrap had not started at onCreate; the splash ad then waits for
     * TTAdInitOverEvent instead of being loaded from allPermissionGranted, and onDestroy has to
     * unregister from EventBus.
     */
    private boolean needUseEventBus;
    /**
     * Static, and set to null by hideLauncher once the view is removed, so a later hideLauncher
     * call does nothing.
     */
    private static View launcherView;

    /**
     * Hands WechatManager an AccountView callback; success continues to the same config step a
     * returning user takes, and failure lets the button be tried again.
     */
    private void startWechatLogin() {
        UmengAnalytics.getInstance().logEvent("click_wechat_login_exe");
        AccountView view = new AccountView() {
            // The failure is reported, and isLoginHandled cleared so doLogin can run again.
            @Override
            public void showFailure() {
                Exception loginFailure = new Exception("GAME_LOGIN_E");
                loginFailure.printStackTrace();

                UmengAnalytics.getInstance().logEvent("wechat_login_failed");
                Toast.makeText(MainActivity.this, "登录失败，请稍后重试~", Toast.LENGTH_SHORT).show();
                isLoginHandled = false;
            }

            @Override
            public void showAccount(AccountResponse responseBean) {
                // Records the login in UserStore before the config step, which leads to
                // goToGamePage only when the key update succeeds or is switched off.
                UmengAnalytics.getInstance().logEvent("wechat_login_success");
                UserStore.getInstance().setWechatLogin();
                updateConfBeforeGoToGamePage();
                Toast.makeText(MainActivity.this, "登录成功~", Toast.LENGTH_SHORT).show();
            }
        };
        WechatManager.getInstance().login(view);
        UmengAnalytics.getInstance().logEvent("wechat_check_button_checked");

    }

    /**
     * Synchronized and checked against isHandledGotoMain, so only the first caller takes the
     * launcher to login or to the game; each later call is logged and ignored.
     */
    private synchronized void goToMainActivity() {
        if (isHandledGotoMain) {
            UmengAnalytics.getInstance().logEvent("main_handled_error");
            return;
        }
        isHandledGotoMain = true;

        // A user with no WeChat login needs to log in: test mode starts the login at once, and any
        // other mode swaps the splash container for the login container and waits for a tap.
        boolean isNeedLogin = !UserStore.getInstance().isWechatLogin();
        if (isNeedLogin) {
            if (AppFlags.isTestMode()) {
                UmengAnalytics.getInstance().logEvent("main_go_to_login_directly");
                doLogin();
            } else {
                UmengAnalytics.getInstance().logEvent("main_go_to_login");
                mSplashContainer.setVisibility(View.GONE);
                mLoginContainer.setVisibility(View.VISIBLE);

                // The jump animation draws the eye to the button; its click goes through doLogin,
                // whose flag turns repeated taps into no-ops.
                ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(MainActivity.this, R.anim.button_jump_anim);
                btLogin.startAnimation(scaleAnimation);
                btLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengAnalytics.getInstance().logEvent("click_wechat_login_btn_click");
                        doLogin();
                    }
                });
            }
        } else {
            // A logged-in user sees neither container while the config step runs.
            mSplashContainer.setVisibility(View.GONE);
            mLoginContainer.setVisibility(View.GONE);

            updateConfBeforeGoToGamePage();
        }
        // Runs on every path and removes any splash ad view still held in the container.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }

    /**
     * Only code 0 continues to goToGamePage; a null response or any other code shows a toast, logs
     * the code and leaves the launcher up. For example, code 1 logs "update_aes_key_error_1" and
     * also writes a custom crash log.
     */
    private void handleUpdateKeyResponse(ResultResponse resp) throws Exception {
        if (resp == null) {
            ToastUtils.makeDefaultToast("启动失败，请您稍后再试~~");
            EventLogger.log("update_aes_key_res_null");
            return;
        }
        if (resp.code != 0) {
            ToastUtils.makeDefaultToast("启动失败，请您稍后再试~");
            EventLogger.log("update_aes_key_error_" + resp.code);
            UMCrash.generateCustomLog("可能是由于风控被拦截", "security_issue");
            return;
        }

        goToGamePage();
    }

    /**
     * Creates the ad with this activity as its listener and passes the container's current width
     * and height as local extras. An ad that is already cached is shown at once; otherwise loadAd
     * runs and onAdLoaded shows it.
     */
    private void loadSplashAdNew() {
        splashAd = new ATSplashAd(this, AppConfig.toponAppKey, MainActivity.this, AD_FETCH_TIME_OUT, AppConfig.splashAdConfig);
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("key_width", mSplashContainer.getWidth());
        localExtras.put("key_height", mSplashContainer.getHeight());
        splashAd.setLocalExtra(localExtras);
        UmengAnalytics.getInstance().logEvent("main_load_splash_ad");
        AppLog.logStart("ad_load");

        if (splashAd.isAdReady()) {
            UmengAnalytics.getInstance().logEvent("main_splash_show");
            splashAd.show(this, mSplashContainer);
        } else {
            UmengAnalytics.getInstance().logEvent("main_splash_load");
            splashAd.loadAd();
        }

        // 检查开屏默认配置列表
        ATSplashAd.checkSplashDefaultConfigList(this, AppConfig.toponAppKey, null);
    }

    /**
     * Starts the launch chain. The listener waits for a layout pass that gives the notice a
     * non-zero size, then removes itself so it fires only once, and posts a 3000 ms delay after
     * which the notice is hidden and the privacy dialog opens.
     */
    private void showHealthGameNotice() {
        final View noticeView = findViewById(R.id.iv_health_game_notice);
        noticeView.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = noticeView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (noticeView.getWidth() > 0 && noticeView.getHeight() > 0) {
                    noticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mainThreadHandler.postDelayed(() -> dismissNotice(noticeView), 3000);
                }
            }

            private void dismissNotice(View noticeView) {
                noticeView.setVisibility(View.GONE);
                showPrivacyDialog();
            }
        });
    }

    private void showToast(String s) {
        ToastUtils.showToast(s);
    }

    /**
     * Each LaunchManager trace pair times one phase: Cocos setup in super.onCreate, then the
     * launcher setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        LaunchManager.onTraceBegin(this, "C_Cocos", System.currentTimeMillis());

        AppLog.logStart("app_create");
        // Cocos initialisation is wrapped so that an exception is logged as a custom crash and the
        // launcher is still built.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            UMCrash.generateCustomLog(e, "cocos_init_error");
        }
        // Location is started only outside test mode.
        if (!AppFlags.isTestMode()) {
            LocationHelper.startLocation(this);
        }

        LaunchManager.onTraceEnd(this, "C_Cocos", System.currentTimeMillis());
        LaunchManager.onTraceBegin(this, "C_Minovik", System.currentTimeMillis());

        // The splash flow must wait for the SDK-ready event only when the bootstrap has not
        // started yet, so the subscription is made only in that case.
        if (!SdkBootstrap.isStarted()) {
            needUseEventBus = true;
            EventBus.getDefault().register(this);
        }

        // Inflated without a parent and added over the Cocos content at full size.
        launcherView = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
        mLoginContainer = launcherView.findViewById(R.id.fl_login);
        mSplashContainer = launcherView.findViewById(R.id.fl_splash);
        ivLoginBg = launcherView.findViewById(R.id.iv_login_bg_login);
        ivSplashBg = launcherView.findViewById(R.id.iv_login_bg_splash);
        ivLogo = launcherView.findViewById(R.id.iv_logo);
        if (BuildFlags.isLogoHidden()) {
            ivLogo.setVisibility(View.GONE);
        }
        ivLogo.setVisibility(View.GONE);
        btLogin = launcherView.findViewById(R.id.bt_login);


        // The splash and login backgrounds use the same AppConfig resource.
        ivSplashBg.setImageResource(AppConfig.loginBgRes);
        ivLoginBg.setImageResource(AppConfig.loginBgRes);
        ivLogo.setImageResource(AppConfig.logoRes);
        btLogin.setBackgroundResource(AppConfig.loginButtonBgRes);
        FrameLayout.LayoutParams launcherParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        launcherParams.gravity = Gravity.CENTER;
        addContentView(launcherView, launcherParams);
        UmengAnalytics.getInstance().logEvent("main_on_create");

        // Nothing else happens here; permissions, SDK setup and login are reached only after the
        // notice and the privacy dialog.
        showHealthGameNotice();

        AppLog.logEnd("app_create");

        LaunchManager.onTraceEnd(this, "C_Minovik", System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        // As in onCreate, a failure in the Cocos teardown is logged so the cleanup below still
        // runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            UMCrash.generateCustomLog(e, "cocos_destroy_error");
        }
        // Clears pending requests and the EventBus subscription so their callbacks no longer touch
        // this activity.
        onUnsubscribe();
        if (needUseEventBus) {
            EventBus.getDefault().unregister(this);
        }
        // The ad exists only if loadSplashAdNew ran.
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }

    /**
     * A load reported as timed out is not shown here; that case is left to onAdLoadTimeout, which
     * moves on to goToMainActivity.
     */
    @Override
    public void onAdLoaded(boolean isTimeout) {
        AppLog.logEnd("ad_load");
        if (!isTimeout) {
            splashAd.show(this, mSplashContainer);
            AppLog.logResult("load");
            UmengAnalytics.getInstance().logEvent("main_splash_show_success");
        } else {
            AppLog.logResult("timeout");
            UmengAnalytics.getInstance().logEvent("main_splash_load_timeout");
        }
    }

    /**
     * Gives up on the splash and continues; goToMainActivity's guard covers any later ad callback.
     */
    @Override
    public void onAdLoadTimeout() {
        showToast("开屏广告加载超时");
        goToMainActivity();
        UmengAnalytics.getInstance().logEvent("main_splash_ad_load_timeout");
    }

    /**
     * The full error text is shown as a toast and also goes into the crash-log tag before the
     * launch carries on.
     */
    @Override
    public void onNoAdError(AdError adError) {
        String adErrorStr = adError.getFullErrorInfo();
        showToast(adErrorStr);
        AppLog.logEnd("ad_load");
        AppLog.logResult("error");
        UMCrash.generateCustomLog(adErrorStr, "splash_ad_error_" + adErrorStr);
        UmengAnalytics.getInstance().logEvent("main_splash_no_ad_error");

        //去主界面
        goToMainActivity();
    }

    /**
     * Sets isSplashAdShowing so that the test-mode fallback timer doesn't leave during the ad.
     */
    @Override
    public void onAdShow(ATAdInfo entity) {
        String s = "ad show " + entity.toString();
        showToast("开屏广告展示");
        UmengAnalytics.getInstance().logEvent("main_splash_show");
        isSplashAdShowing = true;

        AppLog.logStart("ad_show");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        showToast("开屏广告点击");
        UmengAnalytics.getInstance().logEvent("main_splash_clicked");

        AppLog.logSplashClicked();
    }

    /**
     * Closing or skipping the ad is the usual way from the splash to the next screen.
     */
    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo callbackInfo) {
        showToast("开屏广告跳过");
        UmengAnalytics.getInstance().logEvent("main_splash_skip");

        AppLog.logEnd("ad_show");

        //去主界面
        goToMainActivity();
    }

    /**
     * Granting and denying both continue through allPermissionGranted; only the logged choice
     * differs.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        UmengAnalytics.getInstance().logChoice("conform");
        UmengAnalytics.getInstance().logEvent("permission_granted");
        allPermissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        UmengAnalytics.getInstance().logChoice("reject");
        UmengAnalytics.getInstance().logEvent("permission_denied");
        allPermissionGranted();
    }

    //权限结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Tells the web layer each time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        JsBridge.evaluate("window.AndroidBridge.mainLayerShow();", 0);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * The composite is created lazily on first use; onUnsubscribe clears it without disposing the
     * container, so it can keep taking new requests.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(disposable);
    }

    /**
     * Reached from the permission callbacks and from privacyConformed. It decides between splash
     * ad and direct navigation.
     */
    public void allPermissionGranted() {
        // The SDKs are initialised once per process; the flag is set after this block whether or
        // not it ran.
        if (!isPermissionHandled) {
            // 核心参数
            SdkInitializer.initCore();
            SdkInitializer.initAnalytics(getApplication());
            SdkInitializer.initPush(getApplication());
            SdkInitializer.initCrash(getApplication());
            SdkInitializer.initAds(getApplication());
            if (AppFlags.isDomesticBuild()) {
                ATSDK.deniedUploadDeviceInfo("");
            }
            SdkBootstrap.start();
        }
        isPermissionHandled = true;
        UmengAnalytics.getInstance().logEvent("permission_granted");
        // A user without a WeChat login, or one with ad push disabled, skips the splash ad. For
        // example, a logged-in user with the preference unset reaches the else branch and gets the
        // ad.
        boolean isFirstInstalled = !UserStore.getInstance().isWechatLogin();
        boolean isAdPushDisabled = Prefs.getBoolean("is_ad_push_disabled", false);

        if (isFirstInstalled || isAdPushDisabled) {
            UmengAnalytics.getInstance().logEvent("main_first_installed");
            goToMainActivity();
        } else {
            // When needUseEventBus is true, onTTAdInitOver loads the ad once the SDK reports
            // ready, so it is not loaded here.
            if (!needUseEventBus) {
                UmengAnalytics.getInstance().logEvent("main_tt_ad_not_event_bus");
                loadSplashAdNew();
            }

            // Test mode only: after 5 s the launch moves on unless an ad has started showing.
            if (AppFlags.isTestMode()) {
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSplashAdShowing) {
                            goToMainActivity();
                        }

                    }
                }, 5000);
            }

        }
    }

    /**
     * The flag is set before the login is posted, so a second call made before the login finishes
     * returns here.
     */
    public void doLogin() {
        if (isLoginHandled)
            return;
        isLoginHandled = true;

        AppContext.post(() -> startWechatLogin());
    }

    /**
     * The user-info refresh runs alongside the rest. Its result is saved only when the code is 0
     * and a user is present, and an error is only logged, so the launcher is hidden without
     * waiting for it.
     */
    public synchronized void goToGamePage() {
        final Disposable disposable = mApiService.getUserInfo(UserStore.getInstance().getToken())
                .subscribeOn(Schedulers.io)
                .observeOn(Schedulers.main)
                .subscribe(res -> {
                    if (res != null && res.code == 0) {
                        if (res.data != null) {
                            AccountResponse.User user = res.data.getUser();
                            if (user != null) {
                                UserStore.getInstance().saveUser(user);
                            }
                        }
                    }
                }, throwable -> UmengAnalytics.getInstance().logEvent("update_userinfo_error"));

        addDisposable(disposable);

        UmengAnalytics.getInstance().logEvent("main_go_to_game");
        AppLogUploader.getInstance().fetchOaid();
        hideLauncher();
        // The invite prompt shows each time until the "is_invite_code_submitted" preference is
        // true.
        if (!Prefs.getBoolean("is_invite_code_submitted", false)) {
            InviteCodeHelper.showPrompt();
        }
        // Only for builds that are neither internal, overseas nor debug, and only with a non-blank
        // token. After 6 s a pooled WebView loads the base URL with query keys token, access_token
        // and shared, where shared is 1 or 0 from the "is_shared" preference.
        if (!BuildFlags.isInternalBuild() && !BuildFlags.isOverseasChannel() && !BuildFlags.isDebugBuild()) {
            String token = UserStore.getInstance().getToken();
            if (!StringUtils.isBlank(token)) {
                AppContext.postDelayed(() -> {
                    WebView webView = BridgeWebViewPool
                            .getInstance()
                            .obtain(AppContext.getContext(), MinovikBrowserActivity.KEY_WEB_VIEW, true);
                    if (webView != null) {
                        StringBuilder url = new StringBuilder(ApiConfig.baseUrl)
                                .append("?").append("token=").append(token)
                                .append("&access_token=").append(AppConfig.encryptKey)
                                .append("&shared=").append(Prefs.getBoolean("is_shared", false) ? 1 : 0);
                        webView.loadUrl(url.toString());
                    }
                }, 6 * 1000L);
            }
        }

        // Domestic builds only. The preference is set only when guard info arrives, so until then
        // every visit to this method schedules the fetch again after 15 s.
        if (AppFlags.isDomesticBuild() && !Prefs.getBoolean("is_guard_info_uploaded", false)) {
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuardManager.getInstance().init(AppContext.getContext());
                    GuardManager.getInstance().fetchGuardInfo(new GuardManager.Callback() {
                        @Override
                        public void onGuardInfo(GuardInfo guardInfo) {
                            EventLogger.logGuardInfo(guardInfo);
                            Prefs.putBoolean("is_guard_info_uploaded", true);
                        }
                    });
                }
            }, 15 * 1000L);
        }

        UpdateManager.INSTANCE.checkUpdate();
        System.out.println("user_id " + UserStore.getInstance().getUserId());


    }

    /**
     * When key update is on, the key from CryptoUtils is encrypted, Base64-encoded and sent with
     * the token; only a response with code 0 reaches goToGamePage. A request error or thrown
     * exception is logged and the launcher stays. When it is off, the game page opens directly.
     */
    private void updateConfBeforeGoToGamePage() {
        if (BuildFlags.isKeyUpdateEnabled()) {
            try {
                final String aesKey = CryptoUtils.getKey();
                byte[] keyBytes = aesKey.getBytes();
                byte[] encryptedKey = CryptoUtils.encrypt(keyBytes, "改成你的公钥，默认不需要改");

                final Disposable disposable = mApiService.getUserConfig(UserStore.getInstance().getToken(), Base64Utils.encode(encryptedKey))
                        .subscribeOn(Schedulers.io)
                        .observeOn(Schedulers.main)
                        .subscribe(this::handleUpdateKeyResponse, throwable -> {
                            UmengAnalytics.getInstance().logEvent("update_aes_key_error");
                            EventLogger.log("update_aes_key_failed");
                        });
                addDisposable(disposable);
            } catch (Exception e) {
                UmengAnalytics.getInstance().logEvent("update_aes_key_exception");
                e.printStackTrace();
                EventLogger.log("update_aes_key_failed");
            }
        } else {
            goToGamePage();
        }
    }

    /**
     * The 200 ms fade keeps the view invisible through fillAfter; removal is posted afterwards.
     * The null check inside covers a second call that posted its own removal before the first one
     * ran.
     */
    public void hideLauncher() {
        if (launcherView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            launcherView.startAnimation(alphaAnimation);

            UmengAnalytics.getInstance().logEvent("main_scene_begin");
            JsBridge.evaluate("window.AndroidBridge.showLoadingLayer();", 0);

            AppContext.post(() -> {
                if (launcherView != null) {
                    UmengAnalytics.getInstance().logEvent("main_destroy_launcher");
                    ViewGroup parent = (ViewGroup) launcherView.getParent();
                    parent.removeView(launcherView);
                    launcherView = null;
                }
            });
        }
    }

    /**
     * Uses clear rather than dispose, which cancels the pending requests but keeps the composite
     * usable.
     */
    public void onUnsubscribe() {
        if (this.mCompositeSubscription != null && !this.mCompositeSubscription.isDisposed()) {
            this.mCompositeSubscription.clear();
        }
    }

    /**
     * Delivered on the main thread; it is received only when onCreate registered for it because
     * the bootstrap had not started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTTAdInitOver(TTAdInitOverEvent event) {
        // Users without a login are ignored here because allPermissionGranted sends them to
        // goToMainActivity without an ad.
        if (!UserStore.getInstance().isWechatLogin()) {
            UmengAnalytics.getInstance().logEvent("main_tt_ad_init_login_not_ready");
            return;
        }
        // A disabled ad push skips the splash here too, as it does in allPermissionGranted.
        if (Prefs.getBoolean("is_ad_push_disabled", false)) {
            return;
        }

        // A failed ad init skips the splash and goes on to the next screen.
        if (event.success) {
            UmengAnalytics.getInstance().logEvent("main_tt_ad_init_success");
            loadSplashAdNew();
        } else {
            UmengAnalytics.getInstance().logEvent("main_tt_ad_init_failed");
            goToMainActivity();
        }
    }

    /**
     * The system request is made only in domestic builds outside test mode that lack at least one
     * of the four permissions, with request code 1. Every other case goes straight to
     * allPermissionGranted.
     */
    public void privacyConformed() {
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (AppFlags.isDomesticBuild() && !AppFlags.isTestMode() && !EasyPermissions.hasPermissions(MainActivity.this, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(MainActivity.this, 1, perms);
            builder.setRationale("需要您授权才能继续游戏，请在接下来的弹窗里选择【允许授权】");
            EasyPermissions.requestPermissions(builder.build());
        } else {
            UmengAnalytics.getInstance().logEvent("permission_had");
            allPermissionGranted();
        }
    }

    /**
     * A privacy acceptance already on record skips the dialog. Cancelling opens a retry dialog on
     * the current activity: retry shows this dialog again, and exit kills the process. With no
     * current activity, cancelling acts like confirming.
     */
    public void showPrivacyDialog() {
        if (AppFlags.isPrivacyAccepted()) {
            privacyConformed();
        } else {
            UmengAnalytics.getInstance().logShow("show");
            PrivacyDialog.Builder builder = new PrivacyDialog.Builder(this);
            PrivacyDialog.Callback listener = new PrivacyDialog.Callback() {
                @Override
                public void onConfirm() {
                    privacyConformed();
                }

                @Override
                public void onCancel() {
                    Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        RetryDialog.Builder retryDialogBuilder = new RetryDialog.Builder(currentActivity);
                        RetryDialog.Callback retryDialogListener = new RetryDialog.Callback() {
                            @Override
                            public void onRetry() {
                                showPrivacyDialog();
                            }

                            @Override
                            public void onExit() {
                                MobclickAgent.onKillProcess(AppContext.getContext());
                                Cocos2dxHelper.terminateProcess();
                            }
                        };
                        retryDialogBuilder.setListener(retryDialogListener);
                        RetryDialog retryDialog = retryDialogBuilder.build();
                        retryDialog.show();
                    } else {
                        privacyConformed();
                    }
                }
            };
            builder.setListener(listener);
            PrivacyDialog dialog = builder.build();
            dialog.show();
        }
    }

}
