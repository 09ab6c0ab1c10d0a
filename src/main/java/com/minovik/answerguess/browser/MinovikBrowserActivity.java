/*
 * Opens a URL in a pooled BridgeWebView inside a page with an optional header bar, and shows a
 * loading dialog until the page reports it has finished, has failed, or an H5 startup event
 * arrives. startBrowser packs the "url" and "topVisibility" extras, and initView reads them back,
 * sets the header, tints the status bar from the URL, obtains the pooled view, wires its handlers
 * and loads the page. This activity is passed as the BrowserView to the chrome client, web client
 * and bridge, so their callbacks land in onPageFinished, showErrorView, setTitle and
 * setVisibility. A static flag shared by all instances delays the loading dialog for every open
 * after the first one. Withdraw and share pages ask the game to show an interstitial ad when the
 * page is destroyed.
 */
package com.minovik.answerguess.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.efs.sdk.launch.LaunchManager;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torsalia.game.R;
import com.minovik.answerguess.base.BaseActivity;
import com.minovik.answerguess.cocos.CocosBridge;
import com.minovik.answerguess.events.H5StartupCustomFinishEvent;
import com.minovik.common.core.utils.activitycontext.ActivityContext;

import app.session.BasePresenter;

import lib.game.app.base.api.ApiConfig;
import lib.game.app.web.bridge.BrowserJsBridge;
import lib.game.app.web.bridge.BrowserView;
import lib.game.app.web.bridge.PresenterProvider;
import lib.game.app.web.view.BridgeWebViewPool;
import lib.game.app.web.view.BrowserChromeClient;
import lib.game.app.web.view.BrowserWebViewClient;
import lib.game.app.web.view.DefaultJsHandler;
import lib.game.app.utils.EventLogger;
import app.privacy.dialog.LoadingDialog;
import app.location.AppContext;
import lib.game.common.core.utils.StatusBarUtils;
import app.ui.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class MinovikBrowserActivity extends BaseActivity implements BrowserView, PresenterProvider {
    /**
     * The same key obtains the view in initView and releases it in onDestroy, so both calls must
     * use this value.
     */
    public static final String KEY_WEB_VIEW = "browser";
    private static final String TAG = "MinovikBrowserActivity";
    /**
     * Set as the result on every close, whatever path leads to finish.
     */
    public static final int BROWSER_RESULT_CODE = 1;

    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rl_top)
    public RelativeLayout mRlTop;
    @BindView(R.id.web_container)
    public LinearLayout mWebContainer;

    public BridgeWebView mBridgeWebview;
    private DefaultJsHandler.OnSendDataListener mOnSendDataListener;
    private BrowserJsBridge mJsBridge;
    /**
     * Static, so it outlives single pages: the first page opened in the process shows the dialog
     * at once, and later pages wait 1000 ms.
     */
    private static boolean isOpened = false;
    /**
     * Decided once from the URL in initView and read in onDestroy.
     */
    private boolean isNeedShowInterstitialAd = false;

    private LoadingDialog mLoadingView;

    /**
     * Kept as a field so the same Runnable instance can be posted with a delay and later removed
     * by dismissLoadingView.
     */
    private final Runnable showLoadingTask = () -> {
        showLoadingView();
    };

    /**
     * The dialog is attached to whatever activity ActivityContext reports as current. When there
     * is none, no dialog is created and mLoadingView keeps its previous value.
     */
    private void showLoadingView() {
        Activity currentActivity = ActivityContext.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            mLoadingView = new LoadingDialog(currentActivity);
            mLoadingView.setMessage("加载中，请稍后...").show();
        }
    }

    /**
     * Removing the pending task first stops a delayed show from opening the dialog after the page
     * has already finished. Page finish, error, the H5 event and destroy all call this, and the
     * first of them closes the dialog.
     */
    private synchronized void dismissLoadingView() {
        AppContext.removeCallbacks(showLoadingTask);
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    // 设置状态栏动态换色
    private void handleStatusBarColorStyle(String url) {
        // Example: "...?status_bar_color=ff0000" gives "ff0000", which becomes "#ff0000" before
        // parsing. An unparsable value such as "zz" makes parseColor throw, and the catch leaves
        // the bar unchanged.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String colorString = uri.getQueryParameter("status_bar_color");
        if (!TextUtils.isEmpty(colorString)) {
            try {
                if (!colorString.startsWith("#")) {
                    colorString = "#" + colorString;
                }
                int color = Color.parseColor(colorString);
                StatusBarUtils.setStatusBarColor(this, color);
            } catch (Throwable throwable) {
                throwable.getLocalizedMessage();
            }
        }
    }

    /**
     * 开启默认布局的WebView ，直接传url
     */
    public static boolean startBrowser(Activity activity, String url, boolean topToShow) {
        // A null activity or an empty url returns false and launches nothing.
        if (activity != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, MinovikBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("topVisibility", topToShow);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 开启默认布局的WebView ，直接传url
     */
    public static boolean startBrowser(Activity activity, String url) {
        // This overload always shows the header.
        return startBrowser(activity, url, true);
    }

    @Override
    public void finish() {
        setResult(BROWSER_RESULT_CODE, null);
        super.finish();
    }

    @Override
    public void initView() {
        super.initView();

        String url = getIntent().getStringExtra("url");
        boolean topToShow = getIntent().getBooleanExtra("topVisibility", true);


        // The header is set before the url check, so it is in place even when the page closes at
        // once.
        setVisibility(topToShow);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.makeErrorToast("url参数错误，请重试！");
            finish();
            return;
        }
        // Plain substring match. Any URL that contains withdrawUrl or shareUrl anywhere, including
        // in its query, counts.
        isNeedShowInterstitialAd = url.contains(ApiConfig.withdrawUrl) || url.contains(ApiConfig.shareUrl);

        EventLogger.logEvent(url, "open");

        handleStatusBarColorStyle(url);

        // The flag is false only for withdraw URLs. A null result ends the page after logging
        // "init_error".
        mBridgeWebview = BridgeWebViewPool.getInstance()
                .obtain(AppContext.getContext(), KEY_WEB_VIEW, !url.contains(ApiConfig.withdrawUrl));
        if (mBridgeWebview == null) {
            EventLogger.logEvent(url, "init_error");
            ToastUtils.makeErrorToast("WebView初始化错误，请重试！");
            finish();
            return;
        }
        // Either this branch or the one below runs, and both end in showLoadingView.
        if (isOpened) {
            AppContext.postDelayed(showLoadingTask, 1000);
        } else {
            showLoadingTask.run();
        }
        isOpened = true;

        // Handlers and clients are attached before the view is added and loaded, so events from
        // the first page load already reach this activity.
        mBridgeWebview.setDefaultHandler(new DefaultJsHandler(mOnSendDataListener));
        mBridgeWebview.setWebChromeClient(new BrowserChromeClient(this));
        mBridgeWebview.setWebViewClient(new BrowserWebViewClient(mBridgeWebview, url, this));
        mWebContainer.addView(mBridgeWebview);
        mJsBridge = new BrowserJsBridge(this, mBridgeWebview, this);
        // Loading comes last, after the bridge exists, so the page can call into it as soon as it
        // runs.
        mBridgeWebview.loadUrl(url);
    }

    @Override
    public int provideContentViewId() {
        return R.layout.activity_brower;
    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this page returns null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is recorded before super.onCreate, so it also covers the setup done there.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);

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


    @Override
    public void onDestroy() {
        // A loading task still pending or a dialog still up ends with the page. The view is nulled
        // after destroy so the onPause/onResume guards skip it, then the pooled slot is released.
        super.onDestroy();
        dismissLoadingView();
        if (mBridgeWebview != null) {
            mBridgeWebview.destroy();
            mBridgeWebview = null;
        }
        // Released even when initView failed and the view was never obtained.
        BridgeWebViewPool.getInstance().release(AppContext.getContext(), KEY_WEB_VIEW);
        // The ad request goes out after the view has been released.
        if (isNeedShowInterstitialAd) {
            CocosBridge.showInterstitialAd();
        }
    }

    /**
     * Delivered on the main thread, so the dialog is dismissed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5StartupCustomFinish(H5StartupCustomFinishEvent event) {
        dismissLoadingView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is null after onDestroy or after a failed initView, so it is checked before
        // use.
        if (mBridgeWebview != null) {
            mBridgeWebview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBridgeWebview != null) {
            mBridgeWebview.onResume();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPageFinished() {
        dismissLoadingView();
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setVisibility(boolean topToShow) {
        if (topToShow) {
            mRlTop.setVisibility(View.VISIBLE);
        } else {
            mRlTop.setVisibility(View.GONE);
        }

    }

    @Override
    public void showErrorView() {
        // The toast asks the user to check the network and reopen; the dialog is closed so it does
        // not stay on screen over the error.
        ToastUtils.makeErrorToast("页面加载失败，请检查网络，重新进入~");
        dismissLoadingView();
    }

    /**
     * Back icon closes the page, which also sets BROWSER_RESULT_CODE through finish.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
