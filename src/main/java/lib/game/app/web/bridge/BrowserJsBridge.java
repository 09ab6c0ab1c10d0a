package lib.game.app.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.minovik.answerguess.events.H5StartupCustomFinishEvent;

import org.greenrobot.eventbus.EventBus;

import lib.game.app.web.view.DefaultJsHandler;

/**
 * The native calls a page in the in-app browser can make:
 * <ul>
 * <li>{@code h5StartupFinish}: the page has started up (posts {@link H5StartupCustomFinishEvent});</li>
 * <li>{@code setTitle}: shows the data as the top bar's title;</li>
 * <li>{@code closePage}: closes the browser.</li>
 * </ul>
 * Each call is answered with {@link DefaultJsHandler#TAKEN}.
 */
public class BrowserJsBridge {
    public final Activity activity;
    public final BridgeWebView webView;
    public final BrowserView browserView;

    public BrowserJsBridge(Activity activity, BridgeWebView webView, BrowserView browserView) {
        this.activity = activity;
        this.webView = webView;
        this.browserView = browserView;
        registerHandlers();
    }

    private void registerHandlers() {
        webView.registerHandler("h5StartupFinish", (data, function) -> {
            EventBus.getDefault().post(new H5StartupCustomFinishEvent());
            answer(function);
        });
        webView.registerHandler("setTitle", (data, function) -> {
            activity.runOnUiThread(() -> browserView.setTitle(data));
            answer(function);
        });
        webView.registerHandler("closePage", (data, function) -> {
            answer(function);
            activity.runOnUiThread(activity::finish);
        });
    }

    private static void answer(CallBackFunction function) {
        if (function != null) {
            function.onCallBack(DefaultJsHandler.TAKEN);
        }
    }
}
