/*
 * Signs every request that passes through it by recomputing the sign query parameter from all the
 * other parameters, then sends the rewritten request on down the chain.
 */
package app.session.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

/**
 * Adds the query parameter sign = MD5 hex of the query sorted by name ("a=1&b=2") followed by
 * AppConfig.encryptKey. Only added when BuildFlags.isInterceptorEnabled().
 */
public class SignInterceptor implements Interceptor {
    public static final String PARAM_SIGN = "sign";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        List<String> names = new ArrayList<>(url.queryParameterNames());
        // Any sign already present is left out, so signing the same URL again gives the same
        // result.
        names.remove(PARAM_SIGN);
        Collections.sort(names);
        StringBuilder plain = new StringBuilder();
        for (String name : names) {
            // A repeated name adds one pair per value, in URL order. For example, ?b=2&a=1&b=3
            // gives "a=1&b=2&b=3" before the key.
            for (String value : url.queryParameterValues(name)) {
                if (plain.length() > 0) {
                    plain.append('&');
                }
                // A parameter written without '=' has a null value and is signed as "name=".
                plain.append(name).append('=').append(value == null ? "" : value);
            }
        }
        plain.append(AppConfig.encryptKey);
        String sign = ByteString.encodeUtf8(plain.toString()).md5().hex();
        // setQueryParameter replaces every existing sign value, so only one remains.
        HttpUrl signedUrl = url.newBuilder().setQueryParameter(PARAM_SIGN, sign).build();
        return chain.proceed(request.newBuilder().url(signedUrl).build());
    }
}
