package lib.game.app.web.view;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import lib.game.app.web.bridge.BrowserView;

/**
 * Tells the browser page when the page has loaded or failed. Only failures of the page itself
 * count; a missing image or script in it does not.
 */
public class BrowserWebViewClient extends BridgeWebViewClient {
    /** The URL the browser was opened with. */
    public final String url;
    public final BrowserView browserView;

    public BrowserWebViewClient(BridgeWebView webView, String url, BrowserView browserView) {
        super(webView);
        this.url = url;
        this.browserView = browserView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browserView.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            browserView.showErrorView();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // An HTTP error status (404, 500...) for the opened URL itself.
        if (request.isForMainFrame() && url.equals(request.getUrl().toString())) {
            browserView.showErrorView();
        }
    }
}
