/*
 * Builds the one Retrofit ApiService that every network caller shares. The constructor configures
 * an OkHttp client with a response cache, timeouts, URL signing and a User-Agent override. It then
 * has Retrofit create the ApiService with scalar, Gson and RxJava2 support. getInstance builds it
 * lazily on first use; AppContext must already hold a context by then, because the cache sits in
 * that context's cache directory.
 */
package app.session.network;

import androidx.annotation.NonNull;

import lib.game.app.base.api.ApiConfig;
import app.session.network.interceptor.ProxyInterceptor;
import app.session.network.interceptor.SignInterceptor;

import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;

import app.util.BuildFlags;
import app.util.UrlSigner;
import app.location.AppContext;
import app.common.util.AppInfo;
import app.common.util.AppRuntime;
import app.common.util.GsonConfig;
import app.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance;
    public final ApiService api;

    public RetrofitClient() {
        // 10 MB
        int cacheSize = 10 * 1024 * 1024;
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored in a "responses" folder under the app cache
        // directory.
        Cache cache = new Cache(new File(AppContext.getContext().getCacheDir(), "responses"), cacheSize);
        // This is the first application interceptor added, so every later one, including the debug
        // logger, sees the URL already rewritten by UrlSigner.
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String signedUrl = UrlSigner.sign(url);
            Request signedRequest = request.newBuilder().url(signedUrl).build();
            return chain.proceed(signedRequest);
        };

        // Application interceptors run in the order added: signer, optional proxy and sign, debug
        // logger, then User-Agent. OkHttpInterceptor is a network interceptor and runs for each
        // network attempt, below the cache. Connect, read and write each time out after 20
        // seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .cache(cache)
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor());

        if (BuildFlags.isInterceptorEnabled()) {
            builder.addInterceptor(new ProxyInterceptor())
                    .addInterceptor(new SignInterceptor());
        }
        if (AppRuntime.isDebug()) {
            // The logger is added before the User-Agent interceptor, so its headers show the
            // request before the replacement; BODY level logs full bodies, but only in debug runs.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        Interceptor userAgent = new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request original = chain.request();
                if (!StringUtils.isEmpty(AppInfo.getUserAgent())) {
                    // Removing before adding leaves exactly one User-Agent header; an empty value
                    // from AppInfo keeps the original header.
                    Request request = original.newBuilder().removeHeader("User-Agent").addHeader("User-Agent", AppInfo.getUserAgent()).build();
                    return chain.proceed(request);
                }
                return chain.proceed(original);
            }
        };

        builder.addInterceptor(userAgent);

        // Scalars is registered first, so String bodies are handled as plain text; other types
        // fall through to Gson with the app's shared configuration.
        api = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonConfig.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            // The second null check under the lock means concurrent first callers build only one
            // client; later calls skip the lock entirely.
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
