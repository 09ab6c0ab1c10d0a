// Stand-in for the device OAID service (MSA SDK): a stable per-install OAID kept in SharedPreferences.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {
    /** InitSdk results: the id is on its way to the listener, or there is no listener to get it. */
    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_NO_LISTENER = -1;

    private static final String PREFS = "oaid_service";
    private static final String KEY_OAID = "oaid";

    private MdidSdkHelper() {
    }

    /** Hands the install's OAID (created on first use) to the listener on the main looper. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener == null) {
            return INIT_ERROR_NO_LISTENER;
        }
        String oaid = oaid(context);
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, supplier));
        return INIT_OK;
    }

    private static synchronized String oaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        return oaid;
    }
}
