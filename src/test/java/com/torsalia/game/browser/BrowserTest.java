/*
 * Drives the in-app browser activity under Robolectric from three entry points: a link in the
 * privacy notice, a withdraw URL opened on a later start, and plain intents that test the
 * status-bar colour parameter and an empty URL. Each test builds the activity from an intent and
 * reaches its WebView as the first child of web_container. It then acts as the page by calling the
 * shadow WebView's chrome and view clients, or by dispatching bridge handlers directly.
 * resetBrowserStatics runs before each test because the view pool and the opened flag are
 * process-wide statics that decide which view a test gets and when the loading dialog shows.
 */
package com.torsalia.game.browser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.minovik.answerguess.browser.MinovikBrowserActivity;
import com.minovik.answerguess.ui.activity.MainActivity;
import com.minovik.common.core.utils.widget.popup.toast.KSToast;
import com.torsalia.game.AppTestBase;
import com.torsalia.game.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.privacy.dialog.PrivacyDialog;
import lib.game.app.base.api.ApiConfig;
import lib.game.app.web.view.BridgeWebViewPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserTest extends AppTestBase {

    /**
     * Empties the pool's views map by reflection and clears isOpened, so each test starts as the
     * first browser page of the process; a test that needs the later-page case sets isOpened to
     * true itself.
     */
    @Before
    public void resetBrowserStatics() {
        ((Map<?, ?>) get(BridgeWebViewPool.getInstance(), "views")).clear();
        setStatic(MinovikBrowserActivity.class, "isOpened", false);
    }

    /**
     * setup() runs create, start and resume, so the returned controller already holds an activity
     * whose WebView has been given its URL.
     */
    private ActivityController<MinovikBrowserActivity> browser(Intent intent) {
        return Robolectric.buildActivity(MinovikBrowserActivity.class, intent).setup();
    }

    /**
     * The activity reads its page from the "url" extra; the last test passes an empty string here
     * to reach the early-finish path.
     */
    private Intent browserIntent(String url) {
        return new Intent(app, MinovikBrowserActivity.class).putExtra("url", url);
    }

    /**
     * Returns the newest shown dialog only when it is the loading view, else null, so an older
     * dialog such as the privacy one never counts as the loading dialog.
     */
    private static Dialog loadingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof app.privacy.dialog.LoadingDialog.LoadingDialogView ? d : null;
    }

    @Test
    public void privacyLinkOpensBrowserThatShowsThePageAndClosesWithResult() {
        // After the 3000 ms idle the launcher shows the privacy dialog, whose first clickable span
        // opens the privacy-policy URL.
        MainActivity main = start(MainActivity.class, null);
        idle(3000);
        PrivacyDialog privacy = (PrivacyDialog) ShadowDialog.getLatestDialog();
        Spanned notice = (Spanned) privacy.noticeView.getText();
        ClickableSpan[] links = notice.getSpans(0, notice.length(), ClickableSpan.class);
        links[0].onClick(privacy.noticeView);

        // Obtaining a browser view before the activity starts fills the pool; the assertSame below
        // shows the activity takes this very instance.
        BridgeWebView warm = BridgeWebViewPool.getInstance().obtain(app, "browser", true);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ApiConfig.privacyPolicyUrl, started.getStringExtra("url"));
        ActivityController<MinovikBrowserActivity> c = browser(started);
        MinovikBrowserActivity b = c.get();

        // first page of the process: the loading dialog is up at once
        Dialog loading = loadingDialog();
        assertTrue(loading.isShowing());
        assertEquals("加载中，请稍后...", ((TextView) loading.findViewById(R.id.label)).getText().toString());
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_top).getVisibility());
        LinearLayout container = b.findViewById(R.id.web_container);
        BridgeWebView web = (BridgeWebView) container.getChildAt(0);
        assertSame(warm, web);
        // The shadow exposes the clients the activity installed, which lets the test call
        // onReceivedTitle and onPageFinished as the page would.
        ShadowWebView sw = shadowOf((WebView) web);
        assertEquals(ApiConfig.privacyPolicyUrl, sw.getLastLoadedUrl());

        // the page reports its title, then finishes loading
        sw.getWebChromeClient().onReceivedTitle(web, "隐私协议");
        assertEquals("隐私协议", ((TextView) b.findViewById(R.id.tv_title)).getText().toString());
        // On the first page it is onPageFinished that hides the loading dialog.
        sw.getWebViewClient().onPageFinished(web, ApiConfig.privacyPolicyUrl);
        assertFalse(loading.isShowing());

        // the page's JS: a named handler and one that names none
        List<String> answers = new ArrayList<>();
        // dispatch calls a registered handler by name, and answers collects each callback reply in
        // order: index 0 is setTitle's, index 1 the reply for the unknown name.
        web.dispatch("setTitle", "用户须知", answers::add);
        web.dispatch("unknown", "{}", answers::add);
        // Lets the posted title change and the replies run before the assertions read them.
        idle(10);
        assertEquals("用户须知", ((TextView) b.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("{\"code\":0}", answers.get(0));
        assertEquals("{\"code\":-1,\"msg\":\"no handler\"}", answers.get(1));

        // Cleared just before closing, so any script found afterwards came from closing this
        // browser.
        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        b.findViewById(R.id.iv_back).performClick();
        assertTrue(b.isFinishing());
        assertEquals(MinovikBrowserActivity.BROWSER_RESULT_CODE, shadowOf(b).getResultCode());
        // After destroy the next obtain hands out a different view from the warm one.
        c.pause().stop().destroy();
        assertNotSame(warm, BridgeWebViewPool.getInstance().obtain(app, "browser", true));
        // nothing asked of the game for an ordinary page
        idle(10);
        assertTrue(Cocos2dxJavascriptJavaBridge.getEvaluatedScripts().isEmpty());
    }

    @Test
    public void laterWithdrawPageWaitsForLoadingTakesFreshViewAndAsksForInterstitial() throws Exception {
        BridgeWebView warm = BridgeWebViewPool.getInstance().obtain(app, "browser", true);
        // With a browser already marked as opened, this is the later-page case: the loading dialog
        // waits and the activity does not take the pooled view.
        setStatic(MinovikBrowserActivity.class, "isOpened", true);
        // The colour is given without a hash; 336699 is read as #336699, as the status-bar
        // assertion checks.
        String url = ApiConfig.withdrawUrl + "?token=t&status_bar_color=336699";
        ActivityController<MinovikBrowserActivity> c = browser(browserIntent(url));
        MinovikBrowserActivity b = c.get();
        assertEquals(Color.parseColor("#336699"), b.getWindow().getStatusBarColor());
        BridgeWebView web = (BridgeWebView) ((LinearLayout) b.findViewById(R.id.web_container)).getChildAt(0);
        assertNotSame(warm, web);

        // No loading dialog right after creation; it only appears once 1000 ms pass without the
        // page reporting ready.
        assertNull(loadingDialog());
        idle(1000);
        Dialog loading = loadingDialog();
        assertTrue(loading.isShowing());
        // the page's JS reports its start-up finished
        web.dispatch("h5StartupFinish", "", null);
        assertFalse(loading.isShowing());

        // an HTTP error for the page itself
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) ->
                        m.getName().equals("isForMainFrame") ? (Object) true
                                : m.getName().equals("getUrl") ? Uri.parse(url) : null);
        shadowOf((WebView) web).getWebViewClient().onReceivedHttpError(web, request,
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
        idle(100);
        // The failure message goes through the app's own toast, read from KSToast's current
        // instance rather than the platform toast.
        assertEquals("页面加载失败，请检查网络，重新进入~", KSToast.getCurrent().params.getMessage().toString());

        Cocos2dxJavascriptJavaBridge.clearEvaluatedScripts();
        b.findViewById(R.id.iv_back).performClick();
        assertEquals(MinovikBrowserActivity.BROWSER_RESULT_CODE, shadowOf(b).getResultCode());
        c.pause().stop().destroy();
        idle(10);
        // Closing a withdraw page asks the game, through the script bridge, for an interstitial;
        // the ordinary page in the first test asks for nothing.
        assertEquals("[window.AndroidBridge.showInterstitialAd();]", Cocos2dxJavascriptJavaBridge.getEvaluatedScripts().toString());
    }

    @Test
    public void statusBarColourRulesEmptyUrlAndEarlyFinish() throws Exception {
        // helpUrl with no colour parameter gives the default status-bar colour, kept as the
        // baseline for the invalid case.
        int plain = browser(browserIntent(ApiConfig.helpUrl)).get().getWindow().getStatusBarColor();
        // %23 decodes to #, so #ff0000 parses as red.
        assertEquals(Color.RED, browser(browserIntent(ApiConfig.helpUrl + "?status_bar_color=%23ff0000"))
                .get().getWindow().getStatusBarColor());
        // zz0000 is not valid hex, so the default colour stays.
        assertEquals(plain, browser(browserIntent(ApiConfig.helpUrl + "?status_bar_color=zz0000"))
                .get().getWindow().getStatusBarColor());

        // a later page that finishes within the second never shows the loading dialog
        idle(1000);
        // Earlier activities in this test showed loading dialogs of their own; resetting makes
        // loadingDialog() see only the aboutUs page.
        ShadowDialog.reset();
        MinovikBrowserActivity b = browser(browserIntent(ApiConfig.aboutUsUrl)).get();
        WebView web = (WebView) ((LinearLayout) b.findViewById(R.id.web_container)).getChildAt(0);
        // Finishing before the 1000 ms delay cancels the pending dialog; the 2000 ms idle then
        // shows it never appears.
        shadowOf(web).getWebViewClient().onPageFinished(web, ApiConfig.aboutUsUrl);
        idle(2000);
        assertNull(loadingDialog());

        // An empty url finishes the activity during setup yet still sets BROWSER_RESULT_CODE; the
        // error toast only shows after the idle.
        MinovikBrowserActivity empty = browser(browserIntent("")).get();
        assertTrue(empty.isFinishing());
        assertEquals(MinovikBrowserActivity.BROWSER_RESULT_CODE, shadowOf(empty).getResultCode());
        idle(1000);
        assertEquals("url参数错误，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
