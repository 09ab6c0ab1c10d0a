// Stand-in for the Fumi ad SDK (pro.dxys.ad) interstitial: a plain dialog with a placeholder text.
package pro.dxys.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import pro.dxys.ad.listener.OnAdSdkDialogListener;

/**
 * Callbacks run on the main looper. A click on the text reports onAdClick; dismissing the dialog
 * (back, outside touch or dismiss()) reports onAdClose.
 */
public class AdSdkDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final OnAdSdkDialogListener listener;
    private boolean loaded;

    public AdSdkDialog(Activity activity, OnAdSdkDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * onLoaded after AdSdk.init succeeded and with an activity, else onError.
     */
    public void load() {
        handler.post(() -> {
            if (!AdSdk.isInited()) {
                listener.onError("sdk not initialized");
            } else if (activity == null) {
                listener.onError("no activity");
            } else {
                loaded = true;
                listener.onLoaded();
            }
        });
    }

    public void show() {
        if (!loaded || activity.isFinishing()) {
            listener.onError("ad not ready");
            return;
        }
        loaded = false;
        TextView text = new TextView(activity);
        text.setText("广告");
        text.setTextSize(28);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(96, 160, 96, 160);
        text.setOnClickListener(v -> listener.onAdClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
    }
}
