package lib.game.app.web.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViews kept by key, so a page can be loaded ahead (MainActivity pre-warms "browser") and the
 * browser later takes the view that already holds it.
 */
public class BridgeWebViewPool {
    private static final BridgeWebViewPool INSTANCE = new BridgeWebViewPool();

    private final Map<String, BridgeWebView> views = new HashMap<>();

    public static BridgeWebViewPool getInstance() {
        return INSTANCE;
    }

    /**
     * The pooled view under the key when reuse is true and it is free (not in a layout); else a
     * new view, which then becomes the pooled one. Null when no WebView can be made on this
     * device.
     */
    @Nullable
    public synchronized BridgeWebView obtain(Context context, String key, boolean reuse) {
        BridgeWebView pooled = views.get(key);
        if (reuse && pooled != null && pooled.getParent() == null) {
            return pooled;
        }
        BridgeWebView view;
        try {
            view = create(context);
        } catch (RuntimeException e) {
            // No WebView provider installed, or it failed to load.
            return null;
        }
        if (pooled != null && pooled.getParent() == null) {
            // An idle view that nobody will take any more.
            pooled.destroy();
        }
        views.put(key, view);
        return view;
    }

    /**
     * Drops the pooled view of the key; its user destroys it.
     */
    public synchronized void release(Context context, String key) {
        views.remove(key);
    }

    private static BridgeWebView create(Context context) {
        BridgeWebView view = new BridgeWebView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return view;
    }
}
