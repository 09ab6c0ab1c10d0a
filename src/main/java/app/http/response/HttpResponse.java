package app.http.response;

/**
 * A finished request: the HTTP status (-1 when there was no answer), the body and, on failure,
 * the reason.
 */
public class HttpResponse<T> {
    public final int code;
    public final T body;
    public final String message;

    public HttpResponse(int code, T body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", message=" + message + "}";
    }
}
