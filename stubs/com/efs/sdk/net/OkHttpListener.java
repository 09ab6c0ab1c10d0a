// Stand-in for the U-APM OkHttp event listener: its factory hands out OkHttp's no-op listener.
package com.efs.sdk.net;

import okhttp3.EventListener;

public final class OkHttpListener {

    private OkHttpListener() {
    }

    public static EventListener.Factory get() {
        return call -> EventListener.NONE;
    }
}
