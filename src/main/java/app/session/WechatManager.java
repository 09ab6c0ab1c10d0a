/*
 * Drives WeChat login and image sharing through the WeChat SDK and routes each result back to the
 * latest caller. login and shareImage store the given AccountView as listener and send a request
 * through WechatHelper's API. The result arrives later as a WechatCallbackEvent on the default
 * EventBus, which onWechatCallback handles on the main thread and forwards to that listener. The
 * singleton keeps only one listener, so a newer login or share replaces the view that receives an
 * older request's result. Each step is recorded as an analytics event.
 */
package app.session;

import android.graphics.Bitmap;

import com.minovik.answerguess.events.WechatCallbackEvent;
import com.minovik.answerguess.model.response.AccountResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;

import app.common.util.AppInfo;
import app.game.core.presenter.view.AccountView;
import app.util.UmengAnalytics;
import app.util.BitmapUtils;
import lib.game.app.utils.EventLogger;
import app.util.WechatHelper;
import app.ui.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatManager {

    public static class SingletonHolder {
        public static final WechatManager INSTANCE = new WechatManager();

        public static WechatManager getInstance() {
            return INSTANCE;
        }
    }

    public static WechatManager getInstance() {
        return WechatManager.SingletonHolder.getInstance();
    }

    /**
     * Set by each login or share call and read by every callback branch; it may be null, and every
     * use checks for that.
     */
    public AccountView listener;

    public WechatManager() {
        // Registration happens on the first getInstance call, so events posted before then do not
        // reach this manager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so "text" becomes "text" followed
        // by the millisecond digits; a null type gives the digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public final boolean isWechatInstalled() {
        final boolean installed = AppInfo.isAppInstalled("com.tencent.mm");
        // A missing app counts as a failure: the user gets a toast and the current listener's
        // showFailure runs, and shareImage then stops before building a request.
        if (!installed) {
            UmengAnalytics.getInstance().onEvent("wechat_not_installed");
            ToastUtils.showToast("您还未安装微信客户端");
            if (listener != null) {
                listener.showFailure();
                EventLogger.log("not_install_wechat");
            }
        }
        return installed;
    }

    public void shareImage(Bitmap bitmap, AccountView listener) {
        this.listener = listener;

        if (!isWechatInstalled()) {
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The message carries a small thumbnail beside the full image; this 80x80 scaled copy is
        // converted to bytes for thumbData.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
        msg.thumbData = BitmapUtils.toByteArray(bmp);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // WXSceneSession sends the image to a single chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        WechatHelper.getApi().sendReq(req);
    }

    public void login(final AccountView listener) {
        this.listener = listener;

        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's profile; the state string is returned with
        // the authorization result.
        req.scope = "snsapi_userinfo";
        req.state = "zhaocaimao_wx_login";
        UmengAnalytics.getInstance().onEvent("wechat_send_request");

        WechatHelper.getApi().sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCallback(WechatCallbackEvent event) {
        // type 1: login result, type 2: share result
        if (event.type == 1) {
            if (event.success) {
                UmengAnalytics.getInstance().onEvent("wechat2_login_success");
                // For a login result, extra is expected to hold the server's AccountResponse; if
                // it is null, only an event is logged and the listener is not called.
                AccountResponse accountResponse = (AccountResponse) event.extra;
                if (accountResponse != null) {
                    if (listener != null) {
                        UmengAnalytics.getInstance().onEvent("wechat2_callback_1");
                        listener.showAccount(accountResponse);
                    } else {
                        UmengAnalytics.getInstance().onEvent("wechat2_callback_2");
                    }
                    // Signs the account in to Umeng analytics under provider "wx", using the user
                    // id as text.
                    if (accountResponse.getUser() != null) {
                        //友盟 登录
                        MobclickAgent.onProfileSignIn("wx", String.valueOf(accountResponse.getUser().getId()));
                    }
                } else {
                    UmengAnalytics.getInstance().onEvent("wechat2_on_wx_sdk_success_userinfo_null");
                }
            } else {
                UmengAnalytics.getInstance().onEvent("wechat2_login_failed");
                if (listener != null) {
                    listener.showFailure();
                }
            }
        } else if (event.type == 2) {
            if (event.success) {
                UmengAnalytics.getInstance().onEvent("wechat2_share_success");
                if (listener != null) {
                    UmengAnalytics.getInstance().onEvent("wechat2_share_callback_1");
                    // A successful share reuses showAccount with null, so the view's showAccount
                    // must accept a null response.
                    listener.showAccount(null);
                }
            } else {
                UmengAnalytics.getInstance().onEvent("wechat2_share_failed");
                if (listener != null) {
                    listener.showFailure();
                }
            }
        } else {
            // Any type other than 1 or 2 is treated as a failure.
            UmengAnalytics.getInstance().onEvent("wechat2_other_failed");
            if (listener != null) {
                listener.showFailure();
            }
        }
    }
}
