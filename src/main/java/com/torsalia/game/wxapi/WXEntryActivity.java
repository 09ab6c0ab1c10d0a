/*
 * Receives the WeChat SDK callback for a login or share request, reports its outcome to the rest
 * of the app through an EventBus WechatCallbackEvent, and then closes itself. A successful login
 * runs two chained network calls: it first registers the device to obtain a token, then exchanges
 * that token together with the WeChat auth code for an account, which is saved to UserStore. Each
 * request is an RxJava subscription held in one CompositeDisposable, which is cleared when the
 * activity is destroyed. Most lifecycle callbacks also report the page state to a launch tracer.
 */
package com.torsalia.game.wxapi;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.minovik.answerguess.base.BaseActivity;
import com.minovik.answerguess.events.WechatCallbackEvent;
import com.minovik.answerguess.model.response.AccountResponse;
import com.minovik.answerguess.model.response.ResultResponse;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import app.session.UserStore;
import app.session.network.ApiService;
import app.session.network.RetrofitClient;
import app.config.AppConfig;
import app.game.core.presenter.AccountPresenter;
import app.util.UmengAnalytics;
import lib.common.app.util.DeviceHelper;
import lib.common.app.util.DeviceIdentifiers;
import lib.game.app.utils.EventLogger;
import app.util.WechatHelper;
import app.common.util.AppInfo;
import app.common.util.AppRuntime;
import app.game.shared.base.common.Base64Utils;
import lib.game.common.core.utils.CryptoUtils;
import app.common.util.StringUtils;
import app.common.util.rx.Schedulers;
import app.ui.toast.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Transparent callback screen: it has no presenter, uses a configurable layout, and exists only to
 * receive one SDK response and finish.
 */
@SuppressLint("NewApi")
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    private static final String TAG = "WXEntryActivity";
    /**
     * Created lazily by addDisposable and cleared in onDestroy, so in-flight requests stop
     * delivering to a destroyed activity.
     */
    private CompositeDisposable mCompositeSubscription; // 订阅管理
    public static final int RETURN_MSG_TYPE_LOGIN = ConstantsAPI.COMMAND_SENDAUTH;
    public static final int RETURN_MSG_TYPE_SHARE = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;

    public ApiService mApiService = RetrofitClient.getInstance().getApi();
    /**
     * Static, so it keeps its value across activity instances and lets a repeated auth code be
     * noticed between separate logins.
     */
    private static String lastLoginCode = "";
    @Override
    public void initView() {
        super.initView();
        // Passing this as the handler is what makes the SDK call onResp or onReq for the launching
        // intent.
        WechatHelper.getInstance().handleIntent(getIntent(), this);
    }


    @Override
    public void onResp(BaseResp resp) {

        int type = resp.getType();
        UmengAnalytics.getInstance().track("wechat2_resp_type_" + type);

        // In the SDK, 0 means OK, -2 means the user cancelled and -4 means authorization was
        // denied. Every branch except a successful login finishes immediately.
        switch (resp.errCode) {
            case -4:
                ToastUtils.makeErrorToast("拒绝授权微信登录");
                EventBus.getDefault().post(new WechatCallbackEvent(type,false, null));
                UmengAnalytics.getInstance().track("wechat2_reject");
                finish();
                break;
            case -2:
                // Only the login and share types set text, so a cancel of any other type shows an
                // empty toast.
                String cancelStr = "";
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    UmengAnalytics.getInstance().track("wechat_login_cancel");
                    cancelStr = "取消了微信登录";
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    UmengAnalytics.getInstance().track("wechat_share_cancel");
                    cancelStr = "取消了微信分享";
                }
                ToastUtils.makeErrorToast(cancelStr);
                EventBus.getDefault().post(new WechatCallbackEvent(type,false, null));
                finish();
                break;
            case 0:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    // The cast holds only because the type was checked as a login; share responses
                    // are a different subclass.
                    String code = ((SendAuth.Resp) resp).code;
                    // A duplicate code is only tracked, not rejected; the login still continues
                    // with it.
                    if(lastLoginCode.equals(code)){
                        UmengAnalytics.getInstance().track("wechat_code_issue_happen");
                    }
                    lastLoginCode = code;

                    UmengAnalytics.getInstance().track("wechat_login_success_2");
                    //上传至服务器获取用户信息
                    doRegisterAndWeiXinLogin(code);

                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    ToastUtils.makeDefaultToast("微信分享成功");
                    UmengAnalytics.getInstance().track("wechat_share_success");
                    EventBus.getDefault().post(new WechatCallbackEvent(type,true, null));
                    EventLogger.logEvent("share_to_wx_friend");
                    finish();
                }else{
                    UmengAnalytics.getInstance().track("wechat2_resp_others_success");
                    finish();
                }
                break;
            default:
                UmengAnalytics.getInstance().track("wechat_default");
                // Any other error code, for example -3, is reported as a failure carrying the
                // response type.
                EventBus.getDefault().post(new WechatCallbackEvent(type,false, null));
                finish();
                break;
        }
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            // clear disposes the current subscriptions but keeps the container usable, unlike
            // dispose.
            mCompositeSubscription.clear();
        }
    }

    @Override
    public int provideContentViewId() {
        return AppConfig.wechatLoginLayout;
    }

    @Override
    public AccountPresenter createPresenter() {
        // Returns no presenter because this screen makes its own calls through mApiService.
        return null;
    }


    @Override
    public boolean systemLayoutFullScreen() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onUnsubscribe();
    }



    /**
     * Final step of login: success needs both an account and its user; the user is saved before
     * the success event is posted, so listeners can read it from UserStore.
     */
    private void onLoginResult(String code, ResultResponse result) throws Exception {
        if (result != null) {
            AccountResponse account = (AccountResponse) result.data;
            if (account != null && account.getUser() != null) {
                AccountResponse.User user = account.getUser();
                //保存会话
                UserStore.getInstance().saveUser(user);

                UmengAnalytics.getInstance().track("wechat2_account_result_ok");
                //发送event
                EventBus.getDefault().post(new WechatCallbackEvent(RETURN_MSG_TYPE_LOGIN, true,account));
                finish();
            } else {
                // Only these two server codes show the server message to the user; every other
                // failure code is logged silently.
                if (result.code == 1008 ||result.code == 1000) {
                    ToastUtils.makeDefaultToast(" " + result.msg);
                }
                EventLogger.log("login_result_user_null_" + result.code);
                UmengAnalytics.getInstance().track("wechat2_account_or_user_null");
                UmengAnalytics.getInstance().trackResult(code, "account_null");
                finishWithFailed();
            }
        } else {
            EventLogger.log("login_result_null");
            UmengAnalytics.getInstance().track("wechat2_result_null");
            UmengAnalytics.getInstance().trackResult(code, "result_null");
            finishWithFailed();
        }
    }



    /**
     * Network or parsing failures of the login call are logged and end as an ordinary login
     * failure.
     */
    private void onLoginError(Throwable throwable) throws Exception {
        EventLogger.log("login_error");
        throwable.printStackTrace();
        UmengAnalytics.getInstance().track("wechat2_login_error");
        UmengAnalytics.getInstance().trackError(" error is " + throwable.getMessage());
        finishWithFailed();
    }

    /**
     * First step of login: registers this device to get a token. The ID is sent once in plain form
     * and once encrypted, along with the encrypted channel and Base64-encoded version, and the
     * IMEI, OAID and Android ID.
     */
    private void doRegisterAndWeiXinLogin(String code) {
        final boolean debug = DeviceHelper.isTestDevice();
        String deviceId = AppInfo.getDeviceId(debug);

                addDisposable(mApiService.register(deviceId,
                    String.valueOf(AppRuntime.getInstance().getVersionCode()),
                    AppRuntime.getInstance().getAppKey(),
                    CryptoUtils.encrypt(deviceId),
                    CryptoUtils.encrypt(AppInfo.getChannel(debug)),
                    CryptoUtils.encrypt(Base64Utils.encode(AppInfo.getAppVersion(debug))),
                    DeviceIdentifiers.getImei(),
                    DeviceIdentifiers.getOaid(),
                    DeviceIdentifiers.getAndroidId())
                        .subscribeOn(Schedulers.IO)
                        .observeOn(Schedulers.MAIN)
                        .subscribe(result -> onRegisterResponse(code, result)
                                , throwable -> onRegisterError(throwable)
                                , () -> {
                                    //on complete
                                }));


    }

    /**
     * Always reports a login-type failure, because only the login path calls it.
     */
    private void finishWithFailed() {
        EventBus.getDefault().post(new WechatCallbackEvent(RETURN_MSG_TYPE_LOGIN, false,null));
        finish();
    }

    private void onRegisterResponse(String code, ResultResponse result) throws Exception {
        // Checks are ordered so each cast and getter runs only after the previous value proved
        // non-null; an empty token counts as failure.
        if (result == null || result.data == null || ((AccountResponse) result.data).getUser() == null || StringUtils.isEmpty(((AccountResponse) result.data).getUser().getToken())) {
            //出错
            EventLogger.log("register_response_error");
            finishWithFailed();
        } else {
            // The registered user is stored before the login call, then replaced in onLoginResult
            // if login returns a user.
            UserStore.getInstance().saveUser(((AccountResponse) result.data).getUser());
            String token = ((AccountResponse) result.data).getUser().getToken();
            //获取用户信息
            addDisposable(
                    mApiService.wxLogin(token,code)
                            .subscribeOn(Schedulers.IO)
                            .observeOn(Schedulers.MAIN)
                            .subscribe(loginResult -> onLoginResult(code,loginResult)
                                    , throwable -> onLoginError(throwable)
                                    , () -> {
                                        //on complete
                                    }));

        }

    }


    private void onRegisterError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        EventLogger.log("register_failed");
        finishWithFailed();
    }


    /**
     * Lazy creation means no container exists until the first request is made.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Most hooks trace before calling super; onResume traces after super and passes false
        // instead of true.
        LaunchManager.onTracePage(this,"page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart", true);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this,"page_onResume", false);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop", true);
        super.onStop();
    }

    /**
     * Incoming requests from WeChat are ignored, and the activity is not finished on this path.
     */
    @Override
    public void onReq(BaseReq req) {

    }


}
