// Stand-in for the Fumi ad SDK (pro.dxys.ad) entry point: init succeeds when given an app id.
package pro.dxys.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdSdk {
    private static volatile boolean sInited;

    private AdSdk() {
    }

    /**
     * Reports on the main looper: onSuccess with a non-empty app id, else onFailed.
     */
    public static void init(Context context, String appId, OnAdSdkInitListener listener) {
        boolean ok = !TextUtils.isEmpty(appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            sInited = ok;
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        });
    }

    public static boolean isInited() {
        return sInited;
    }

    public interface OnAdSdkInitListener {
        void onFailed();

        void onSuccess();
    }
}
