/*
 * Wraps a toast's context so the window manager reached through getApplicationContext() reports
 * addView failures instead of throwing. getApplicationContext returns a WindowContextWrapper whose
 * WINDOW_SERVICE lookup yields a SafeWindowManager around the real one. Other services and other
 * window calls pass straight through. A BadTokenException during addView is sent to
 * badTokenListener with the wrapped Toast, and any other Throwable is ignored.
 */
package app.ui.toast.window;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ToastContextWrapper extends ContextWrapper {

    @NonNull
    public final Toast toast;
    @Nullable
    public ToastWindowListener badTokenListener;

    public ToastContextWrapper(@NonNull Context base, @NonNull Toast toast) {
        super(base);

        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on every call, each around the base context's application
        // context.
        return new WindowContextWrapper(getBaseContext().getApplicationContext());
    }

    /**
     * An inner, non-static class, so it reads the enclosing wrapper's toast and current
     * badTokenListener.
     */
    public final class SafeWindowManager implements WindowManager {

        @NonNull
        public final WindowManager delegate;

        public SafeWindowManager(@NonNull WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // BadTokenException is caught before the general Throwable catch. In both cases
            // addView returns normally to its caller.
            try {
                delegate.addView(view, params);
            } catch (BadTokenException e) {
                if (badTokenListener != null) {
                    badTokenListener.onBadToken(toast);
                }
            } catch (Throwable e) {
                // 忽略其他异常
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            delegate.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            delegate.removeView(view);
        }

        // The two below are abstract in the platform's WindowManager of API 35, which this builds
        // against.
        @Override
        public Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }
    }

    /**
     * Being an inner class ties each instance to its outer wrapper, so its window manager reports
     * to that wrapper's listener.
     */
    public final class WindowContextWrapper extends ContextWrapper {

        public WindowContextWrapper(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // noinspection ConstantConditions
                return new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name));
            }

            return super.getSystemService(name);
        }
    }
}
