package app.ui.toast.window;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A Toast whose window is added through {@link ToastContextWrapper}: when the system refuses the
 * window (a bad token, as when the activity has gone), the toast is skipped and the listener is
 * told, instead of the app crashing.
 * <p>
 * The shown toast is an inner system toast made with the wrapper as its context; this object
 * forwards to it.
 */
public class CustomToast extends Toast {

    /** The system toast that is really shown; its view lives in {@link #wrapper}. */
    public Toast toast;
    public final ToastContextWrapper wrapper;

    private CustomToast(@NonNull Context context) {
        super(context);
        // The wrapper reports this object, the one callers hold, to the listener.
        wrapper = new ToastContextWrapper(context, this);
    }

    @NonNull
    public static CustomToast makeText(@NonNull Context context, @NonNull CharSequence text, int duration) {
        CustomToast customToast = new CustomToast(context);
        customToast.toast = Toast.makeText(customToast.wrapper, text, duration);
        return customToast;
    }

    /**
     * The same toast as {@link #makeText}, for callers that keep a plain Toast.
     */
    @NonNull
    public static Toast build(@NonNull Context context, @NonNull CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    /**
     * Called when the toast's window is refused; null stops the reports.
     */
    public CustomToast setBadTokenListener(@Nullable ToastWindowListener listener) {
        wrapper.badTokenListener = listener;
        return this;
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
