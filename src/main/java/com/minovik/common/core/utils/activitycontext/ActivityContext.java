package com.minovik.common.core.utils.activitycontext;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity on top: set when an activity is created or resumed, cleared when that same
 * activity is destroyed. Held weakly so a finished activity is not kept alive.
 */
public class ActivityContext implements Application.ActivityLifecycleCallbacks {
    private static final ActivityContext INSTANCE = new ActivityContext();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityContext getInstance() {
        return INSTANCE;
    }

    /** The current activity, or null when none is alive. */
    @Nullable
    public synchronized Activity getCurrentActivity() {
        return current.get();
    }

    private synchronized void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        setCurrent(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        // Another activity may already be current (it resumed before this one was destroyed).
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
