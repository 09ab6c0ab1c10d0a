// Stand-in for the U-APM OkHttp event listener: counts calls started, ended and failed.
package com.efs.sdk.net;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

public final class OkHttpListener extends EventListener {
    public static final AtomicInteger CALLS_STARTED = new AtomicInteger();
    public static final AtomicInteger CALLS_ENDED = new AtomicInteger();
    public static final AtomicInteger CALLS_FAILED = new AtomicInteger();

    private static final EventListener.Factory FACTORY = call -> new OkHttpListener();

    private OkHttpListener() {
    }

    public static EventListener.Factory get() {
        return FACTORY;
    }

    @Override
    public void callStart(Call call) {
        CALLS_STARTED.incrementAndGet();
    }

    @Override
    public void callEnd(Call call) {
        CALLS_ENDED.incrementAndGet();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        CALLS_FAILED.incrementAndGet();
    }
}
