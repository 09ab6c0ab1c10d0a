// Stand-in for the App Center SDK entry point: starts services and tracks the resumed activity.
package com.microsoft.appcenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.microsoft.appcenter.distribute.Distribute;

import java.util.Arrays;

public final class AppCenter {
    private static volatile Application application;

    private AppCenter() {
    }

    /** Starts the services; Distribute then sees the app and each resumed activity. */
    public static synchronized void start(Application app, String appSecret, Class<?>... services) {
        if (application != app) {
            app.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        application = app;
        if (Arrays.asList(services).contains(Distribute.class)) {
            Distribute.onStarted(app);
        }
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Distribute.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Distribute.onActivityPaused(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
