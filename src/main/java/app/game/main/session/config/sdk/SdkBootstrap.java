package app.game.main.session.config.sdk;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.minovik.answerguess.events.TTAdInitOverEvent;
import com.torsalia.game.R;

import app.config.AppConfig;
import app.location.AppContext;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the Pangle ad SDK once per process (after consent) and posts TTAdInitOverEvent with the
 * outcome; MainActivity waits for it before loading the splash ad.
 */
public class SdkBootstrap {
    private static final String TAG = "SdkBootstrap";

    private static volatile boolean started;

    public static boolean isStarted() {
        return started;
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AppConfig.pangleAppId)
                .appName(AppContext.getContext().getString(R.string.app_name))
                .build();
        try {
            TTAdSdk.init(AppContext.getContext(), config, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    EventBus.getDefault().post(new TTAdInitOverEvent(true));
                }

                @Override
                public void fail(int code, String message) {
                    Log.w(TAG, "ad init failed " + code + " " + message);
                    EventBus.getDefault().post(new TTAdInitOverEvent(false));
                }
            });
        } catch (Exception e) {
            // A throwing init still ends the wait, as a failure.
            Log.w(TAG, "ad init error", e);
            EventBus.getDefault().post(new TTAdInitOverEvent(false));
        }
    }
}
