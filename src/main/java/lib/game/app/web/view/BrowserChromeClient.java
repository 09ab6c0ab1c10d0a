package lib.game.app.web.view;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import lib.game.app.web.bridge.BrowserView;

/**
 * Shows the page's title in the browser's top bar.
 */
public class BrowserChromeClient extends WebChromeClient {
    public final BrowserView browserView;

    public BrowserChromeClient(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A page without a <title> reports its URL, which is not shown.
        if (TextUtils.isEmpty(title) || title.equals(view.getUrl())) {
            return;
        }
        browserView.setTitle(title);
    }
}
