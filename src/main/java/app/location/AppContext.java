/*
 * Keeps one application Context in a static field, so code without its own Context can reach
 * resources, colors and drawables. It also wraps a main-looper Handler for posting work to the UI
 * thread. setAppContext must run before any getter, because getAppContext throws
 * IllegalStateException while the field is null.
 */
package app.location;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    /**
     * Static, so the singleton and all static helpers share one value; setAppContext writes it.
     */
    public static Context appContext;

    public static AppContext getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once across threads.
     */
    public static final class InstanceHolder {
        public static final AppContext instance = new AppContext();
    }

    public Context getAppContext() {
        Context appContext = AppContext.appContext;
        if (appContext == null) {
            throw new IllegalStateException("applicationContext is null, please call init SDK first.");
        }
        return appContext;
    }

    public void setAppContext(Context appContext) {
        AppContext.appContext = appContext;
    }

    /** Main-looper handler behind the static post helpers. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * These helpers all go through getAppContext, so each throws the same IllegalStateException
     * before a Context is set.
     */
    public static Context getContext() {
        return getInstance().getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int colorRes) {
        return getContext().getColor(colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return getContext().getDrawable(drawableRes);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
