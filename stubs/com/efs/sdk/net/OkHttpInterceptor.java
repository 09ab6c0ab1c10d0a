// Stand-in for the U-APM OkHttp network interceptor: passes requests on and records their durations.
package com.efs.sdk.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpInterceptor implements Interceptor {

    /** One request that got a response: method, URL, HTTP code and time taken. */
    public static final class Timing {
        public final String method;
        public final String url;
        public final int code;
        public final long millis;

        Timing(String method, String url, int code, long millis) {
            this.method = method;
            this.url = url;
            this.code = code;
            this.millis = millis;
        }

        @Override
        public String toString() {
            return method + " " + url + " " + code + " " + millis + "ms";
        }
    }

    public static final List<Timing> TIMINGS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        TIMINGS.add(new Timing(request.method(), request.url().toString(), response.code(),
                (System.nanoTime() - start) / 1_000_000));
        return response;
    }
}
