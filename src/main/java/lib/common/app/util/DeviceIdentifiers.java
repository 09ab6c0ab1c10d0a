package lib.common.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.minovik.common.core.utils.OAIDHelper25;

import app.location.AppContext;

/**
 * Device ids sent when the account is registered. Each is "" when it cannot be read.
 */
public class DeviceIdentifiers {

    /** The IMEI, only with READ_PHONE_STATE; newer Android refuses it to ordinary apps. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        Context context = AppContext.getContext();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The OAID last fetched through OAIDHelper25. */
    public static String getOaid() {
        return OAIDHelper25.getLastOaid();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
