package app.session.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells a debugging proxy which host the request was meant for, through X-Forwarded-Host. Only
 * added when BuildFlags.isInterceptorEnabled().
 */
public class ProxyInterceptor implements Interceptor {
    public static final String HEADER_FORWARDED_HOST = "X-Forwarded-Host";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .header(HEADER_FORWARDED_HOST, original.url().host())
                .build();
        return chain.proceed(request);
    }
}
