package app.http;

import android.text.TextUtils;

import app.http.response.HttpResponse;
import app.location.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small GET client for side requests (location look-ups): runs on its own threads and answers on
 * the main thread. A request never throws; every problem ends in onFailure.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 10_000;
    private static final HttpClient INSTANCE = new HttpClient();

    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "HttpClient");
        // Daemon, so pending requests never keep the process alive.
        thread.setDaemon(true);
        return thread;
    });

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Runs a task on the client's threads.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * GETs the url, with the params appended as a query, and answers the callback on the main
     * thread: onSuccess for a 2xx status, else onFailure.
     *
     * @param headers request headers, may be null
     * @param params  query parameters, may be null
     */
    public void request(String url, Map<String, String> headers, Map<String, String> params,
                        ResponseCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            deliver(callback, new HttpResponse<>(-1, null, "empty url"));
            return;
        }
        execute(() -> deliver(callback, get(url, headers, params)));
    }

    private HttpResponse<String> get(String url, Map<String, String> headers, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            return new HttpResponse<>(code, body, ok ? null : connection.getResponseMessage());
        } catch (Exception e) {
            // Bad URL, no route, timeout, ...: no answer.
            return new HttpResponse<>(-1, null, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            builder.append(separator)
                    .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void deliver(ResponseCallback<String> callback, HttpResponse<String> response) {
        if (callback == null) {
            return;
        }
        AppContext.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response);
            }
        });
    }
}
