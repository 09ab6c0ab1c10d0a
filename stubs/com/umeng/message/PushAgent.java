// Stand-in for Umeng push (PushAgent): registration answers with a device token derived from the device id.
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushAgent {
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Answers on the main looper: onSuccess with this device's token once UMConfigure is
     * initialised, else onFailure.
     */
    public void register(UPushRegisterCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!UMConfigure.isInit()) {
            main.post(() -> callback.onFailure("-1", "UMConfigure.init has not been called"));
            return;
        }
        String token = deviceToken();
        main.post(() -> callback.onSuccess(token));
    }

    /** Stable per device and app: a name-based UUID of the Android id (or the build fingerprint) and the package. */
    private String deviceToken() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId != null ? androidId : Build.FINGERPRINT) + "/" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
