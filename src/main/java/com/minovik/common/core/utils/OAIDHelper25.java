package com.minovik.common.core.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the OAID through the device's id service (MSA SDK 1.0.25). The last id read is kept for
 * DeviceIdentifiers.
 */
public class OAIDHelper25 {

    public interface Callback {
        void onSuccess(String oaid);

        void onFailed();
    }

    private static volatile String lastOaid = "";

    /** The last OAID read in this process, or "". */
    public static String getLastOaid() {
        return lastOaid;
    }

    /**
     * Answers once: onSuccess with a non-empty OAID on a supporting device, otherwise onFailed. The
     * answer may come on the id service's thread.
     */
    public static void requestOaid(Context context, final Callback callback) {
        final AtomicBoolean answered = new AtomicBoolean();
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (!answered.compareAndSet(false, true)) {
                        return;
                    }
                    String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
                    if (oaid != null && !oaid.isEmpty()) {
                        lastOaid = oaid;
                        callback.onSuccess(oaid);
                    } else {
                        callback.onFailed();
                    }
                }
            });
        } catch (Exception e) {
            if (answered.compareAndSet(false, true)) {
                callback.onFailed();
            }
        }
    }
}
