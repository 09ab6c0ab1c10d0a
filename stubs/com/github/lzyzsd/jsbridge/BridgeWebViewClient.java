// Stand-in for the JsBridge library (lzyzsd): the WebViewClient that passes bridge URLs to the BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page sends a message by loading jsbridge://HANDLER_NAME?data=DATA (URL-encoded).
 */
public class BridgeWebViewClient extends WebViewClient {
    public static final String SCHEME = "jsbridge";
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        webView.dispatch(uri.getHost(), uri.getQueryParameter("data"), null);
        return true;
    }
}
