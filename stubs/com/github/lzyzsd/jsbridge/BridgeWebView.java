// Stand-in for the JsBridge library (lzyzsd): a WebView that keeps named handlers and hands page messages to them.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Hands a page message to the handler registered under handlerName, or to the default handler
     * when there is none (or the name is null).
     *
     * @param callback the page's answer path; null when the page expects no answer (the answer is logged)
     * @return false when no handler took the message
     */
    public boolean dispatch(String handlerName, String data, CallBackFunction callback) {
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return false;
        }
        handler.handler(data, callback != null ? callback : answer -> Log.d(TAG, "unanswered: " + answer));
        return true;
    }
}
