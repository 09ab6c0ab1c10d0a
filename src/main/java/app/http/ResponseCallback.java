package app.http;

import app.http.response.HttpResponse;

/**
 * Receives the outcome of a {@link HttpClient} request on the main thread.
 */
public interface ResponseCallback<T> {
    /** A 2xx answer. */
    void onSuccess(HttpResponse<T> response);

    /** Any other status, or no answer at all (code -1, with the reason as the message). */
    void onFailure(HttpResponse<T> response);
}
