/*
 * Gives the Cocos JS layer static methods to read session and app data, encrypt and decrypt
 * strings, check the network, vibrate, and open native or web pages. Calls in the other direction
 * run JS through evalString on the GL thread. Every web page goes through goToBrowserPage, which
 * adds the token query to a base URL and opens MinovikBrowserActivity from the current activity.
 * Reward results come back through the static sStatus and rewardStatus fields, which showRewardAd
 * resets before each request.
 */
package com.minovik.answerguess.cocos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.os.Vibrator;

import com.google.common.base.Optional;
import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.ui.activity.SettingActivity;
import com.minovik.answerguess.ui.activity.WithdrawActivity;
import com.minovik.common.core.utils.activitycontext.ActivityContext;
import com.umeng.umcrash.UMCrash;

import app.session.UserStore;
import app.config.AppConfig;
import lib.game.app.base.api.ApiConfig;
import lib.game.app.utils.EventLogger;
import app.util.BuildFlags;
import lib.game.app.utils.AppLog;
import lib.game.app.utils.LoadingManager;
import app.core.main.util.PrivacyHelper;
import app.util.UmengAnalytics;
import lib.game.app.utils.CoinModeManager;
import app.util.UrlSigner;
import app.location.AppContext;
import lib.game.common.core.utils.CryptoUtils;
import app.common.util.AppRuntime;
import app.common.util.Prefs;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Cocos 与 Java 通信桥梁
 * 1. Java -> Cocos 调用 Cocos 方法 ：evalString("window.AndroidBridge.{功能函数}({参数列表})");
 * 2. Coocs -> Java 调用 Java 方法 ：public static 静态方法
 */
public class CocosBridge {
  private static final String TAG = "CocosBridge";
  /**
   * Elapsed-realtime stamp of the latest showLoading call.
   */
  private static long startShowLoadingTime = 0;
  /**
   * Stays -1 until JS reports an int status through showRewardVideoResponse.
   */
  public static int sStatus = -1;
  /**
   * Null before any reward flow, "" right after showRewardAd, then whatever string JS reports.
   */
  public static String rewardStatus;

  public static void markEvent(String eventName) {
    UmengAnalytics.getInstance().trackEvent(eventName);
  }

  public static String getPassthrough() {
    return Prefs.getString("passthrough", "");
  }

  public static String getLaunchCostEvent() {
    return AppLog.getCostEvent();
  }

  public static void log(String msg, int level) {
  }

  public static void showLoading(String msg) {
    startShowLoadingTime = SystemClock.elapsedRealtime();
    LoadingManager.getInstance().show(msg);
  }

  public static void dismiss() {
    LoadingManager.getInstance().dismiss();
  }

  public static boolean isDebug() {
    return AppRuntime.isDebug();
  }

  public static String getChannel() {
    return AppRuntime.getInstance().getChannel();
  }

  public static String getCurrentVersionName() {
    // A null version name becomes "1.0", and a null version code below becomes 10000.
    return Optional.fromNullable(AppRuntime.getInstance().getVersionName()).or("1.0");
  }

  public static int getCurrentVersionCode() {
    return Optional.fromNullable(AppRuntime.getInstance().getVersionCode()).or(10000);
  }

  public static void sendJsCrash(String msg, String stackTrace) {
    // The message and stack are joined with a space for the log text, and the stack is passed
    // again as the second argument.
    UMCrash.generateCustomLog(msg + " " + stackTrace, stackTrace);
  }

  public static String getFixedCommonParamsUrlString() {
    return UrlSigner.getFixedParamsUrl();
  }

  public static String getUserToken() {
    return UserStore.getInstance().getToken();
  }

  public static String getUserID() {
    return String.valueOf(UserStore.getInstance().getUserId());
  }

  public static String getUserAvatarUrl() {
    return UserStore.getInstance().getAvatar();
  }

  public static String getAesKey() {
    return CryptoUtils.getKey();
  }

  /**
   * Any exception becomes "" plus an "encrypt_error" event, so callers must treat an empty result
   * as failure rather than catch anything.
   */
  public static String encrypt(final String data) {
    String result;
    try {
      result = CryptoUtils.encrypt(data, CryptoUtils.getKey());
    } catch (Exception e) {
      result = "";
      UmengAnalytics.getInstance().trackEvent("encrypt_error");
    }
    return result;
  }

  /**
   * Fails the same way as encrypt, reporting "decrypt_error".
   */
  public static String decrypt(final String data) {
    String result;
    try {
      result = CryptoUtils.decrypt(data, CryptoUtils.getKey());
    } catch (Exception e) {
      result = "";
      UmengAnalytics.getInstance().trackEvent("decrypt_error");
    }
    return result;
  }

  public static boolean networkAvailable() {
    return isNetConnection();
  }

  public static boolean isNetConnection() {
    // Returns false when no activity is current. Otherwise a network counts only if it is both
    // connected and in the CONNECTED state.
    Context contextActivity = ActivityContext.getInstance().getCurrentActivity();
    boolean isConnected = false;
    if (contextActivity != null) {
      ConnectivityManager connectivityManager = (ConnectivityManager) contextActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // no active network yields a null NetworkInfo
      isConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
    return isConnected;
  }

  public static void vibrate(int millis) {
    Vibrator vibrator = (Vibrator) ActivityContext.getInstance().getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(millis);
  }

  public static void copyTextToClipboard(String text) {
    Cocos2dxHelper.copyTextToClipboard(text);
  }

  // 2.开放给Cocos 调用的 Java层方法
  public static void backPressEventResp() {
    AppActivity.mPreTime = 0;
  }

  public static void goToInviteProfitsPage() {
    goToBrowserPage(ApiConfig.inviteProfitsUrl, "");
  }

  public static void goToInviteTdListPage() {
    // Same list page as the next method; only the target value differs, 0 here and 1 there.
    goToBrowserPage(ApiConfig.inviteListUrl, "&target=0");
  }

  public static void goToInviteTsListPage() {
    goToBrowserPage(ApiConfig.inviteListUrl, "&target=1");
  }

  public static void goToWithdrawPage() {
    // Variants A, B and D open the native WithdrawActivity. Others load the withdraw H5 page,
    // which MinovikBrowserActivity detects by withdrawUrl.
    if (BuildFlags.isVariantB() || BuildFlags.isVariantA() || BuildFlags.isVariantD()) {
      goToTargetPage(WithdrawActivity.class);
    } else {
      // shared is 1 when the "is_shared" preference is true and 0 otherwise, for example
      // "&shared=0" on a first visit.
      goToBrowserPage(ApiConfig.withdrawUrl, "&shared=" + (Prefs.getBoolean("is_shared", false) ? 1 : 0));
    }
  }

  public static void goToWithdrawInvitationPage() {
    goToBrowserPage(ApiConfig.withdrawInvitationUrl, "");
  }

  public static void goToWithdrawRecordsPage() {
    goToBrowserPage(ApiConfig.withdrawRecordsUrl, "");
  }

  public static void goToSharePage() {
    EventLogger.logEvent("click_home_button");
    goToBrowserPage(ApiConfig.shareUrl, "&mark=1");
  }

  public static void goToEulaPage() {
    // The third argument becomes topVisibility, so the EULA and privacy pages show the header and
    // every other web page here hides it.
    goToBrowserPage(ApiConfig.eulaUrl, "", true);
  }

  public static void goToPrivacyPage() {
    goToBrowserPage(ApiConfig.privacyUrl, "", true);
  }

  /**
   * Both settings entries open the same activity and differ only in the vivo_mode extra, false
   * here and true in the next method.
   */
  public static void goToSettingPage(String coin) {
    Context context = ActivityContext.getInstance().getCurrentActivity();
    Intent intent = new Intent(context, SettingActivity.class);
    intent.putExtra("coin", coin);
    intent.putExtra("vivo_mode", false);
    context.startActivity(intent);
  }

  public static void goToSettingPageVivoMode(String coin) {
    Context context = ActivityContext.getInstance().getCurrentActivity();
    Intent intent = new Intent(context, SettingActivity.class);
    intent.putExtra("coin", coin);
    intent.putExtra("vivo_mode", true);
    context.startActivity(intent);
  }

  public static void showRewardVideoResponse(int status) {
    // The int overload sets sStatus and the String overload sets rewardStatus; they do not touch
    // each other's field.
    sStatus = status;
  }

  public static void showRewardVideoResponse(String status) {
    rewardStatus = status;
  }

  public static void showRewardAd() {
    // Cleared before the request, so a non-empty value seen later comes from this request's
    // response.
    rewardStatus = "";
    try {
      // evalString must run on the Cocos GL thread, so it is posted there. A failure to post is
      // sent to crash logging under "native_call_reward_failed".
      Cocos2dxHelper.runOnGLThread(new Runnable() {
        @Override
        public void run() {
          Cocos2dxJavascriptJavaBridge.evalString("window.AndroidBridge.showRewardAd();");
        }
      });
    } catch (Exception e) {
      UMCrash.generateCustomLog(e, "native_call_reward_failed");
    }
  }

  public static void showInterstitialAd() {
    try {
      // Only variants A, B and D forward the request to JS. Other variants do nothing, and
      // exceptions are swallowed.
      if (BuildFlags.isVariantA() || BuildFlags.isVariantB() || BuildFlags.isVariantD()) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            Cocos2dxJavascriptJavaBridge.evalString("window.AndroidBridge.showInterstitialAd();");
          }
        });
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Builds url + "?token=" + token + "&access_token=" + key + params. Example: inviteListUrl with
   * "&target=0" gives "...?token=T&access_token=K&target=0", so base URLs must carry no query and
   * params must start with "&".
   */
  private static void goToBrowserPage(String url, String params, boolean isPrivacy) {
    MinovikBrowserActivity.startBrowser(ActivityContext.getInstance().getCurrentActivity(),
        url + "?token=" + UserStore.getInstance().getToken() + "&access_token=" + AppConfig.encryptKey + params, isPrivacy);
  }

  private static void goToBrowserPage(String url, String params) {
    goToBrowserPage(url, params, false);
  }

  /**
   * Opens a native page with no extras from the current activity.
   */
  private static void goToTargetPage(Class<?> clazz) {
    Context context = ActivityContext.getInstance().getCurrentActivity();
    Intent intent = new Intent(context, clazz);
    context.startActivity(intent);
  }

  public static boolean isCoinMoneyMode() {
    return CoinModeManager.getInstance().isEnabled();
  }

  public static boolean isAgreePrivacy() {
    return PrivacyHelper.isAgreed();
  }

  public static int getDensity() {
    // The cast truncates, so a density of 2.75 returns 2. getScaledDensity below truncates
    // scaledDensity the same way.
    return (int) AppContext.getResources().getDisplayMetrics().density;
  }

  public static int getScaledDensity() {
    return (int) AppContext.getResources().getDisplayMetrics().scaledDensity;
  }
}
