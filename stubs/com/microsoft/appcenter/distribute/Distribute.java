// Stand-in for App Center Distribute (in-app updates) under the obfuscated names called; publishRelease plays the server.
package com.microsoft.appcenter.distribute;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import f.n.a.n.b_2;
import f.n.a.n.f_2;

public final class Distribute {
    /** The user's answers (n0) to offered releases, in order. */
    public static final List<Integer> UPDATE_ACTIONS = Collections.synchronizedList(new ArrayList<>());

    private static Application application;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static b_2 listener;
    private static f_2 published;
    private static f_2 offered;
    private static boolean checkPending;

    private Distribute() {
    }

    public static synchronized void setListener(b_2 releaseListener) {
        listener = releaseListener;
    }

    /** The latest release on the server side; null withdraws it. */
    public static synchronized void publishRelease(f_2 release) {
        published = release;
    }

    /**
     * Checks for an update (checkForUpdate). The answer goes to the listener on the main looper
     * once App Center runs with Distribute and an activity is resumed: b(activity, release) for a
     * release newer than the app's versionCode, else a(activity). AppCenter.start must run before
     * that activity resumes (Application.onCreate), else the check waits for the next resume.
     */
    public static synchronized void O() {
        checkPending = true;
        checkIfReady();
    }

    /**
     * The user's answer to the offered release (notifyUpdateAction: -1 install now, -2 postpone);
     * ignored when none is offered.
     */
    public static synchronized void n0(int updateAction) {
        if (offered != null) {
            UPDATE_ACTIONS.add(updateAction);
            offered = null;
        }
    }

    /** Called by AppCenter.start. */
    public static synchronized void onStarted(Application app) {
        application = app;
        checkIfReady();
    }

    /** Called by AppCenter's lifecycle callbacks. */
    public static synchronized void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        checkIfReady();
    }

    public static synchronized void onActivityPaused(Activity activity) {
        if (resumed.get() == activity) {
            resumed.clear();
        }
    }

    private static void checkIfReady() {
        Activity activity = resumed.get();
        if (!checkPending || application == null || activity == null) {
            return;
        }
        checkPending = false;
        f_2 release = published != null && published.i() > ownVersionCode() ? published : null;
        new Handler(Looper.getMainLooper()).post(() -> answer(activity, release));
    }

    private static void answer(Activity activity, f_2 release) {
        b_2 current;
        synchronized (Distribute.class) {
            current = listener;
            if (release != null) {
                offered = release;
            }
        }
        if (current == null) {
            return;
        }
        if (release != null) {
            // The real SDK shows its own dialog when b returns false; the app's listener always shows one.
            current.b(activity, release);
        } else {
            current.a(activity);
        }
    }

    @SuppressWarnings("deprecation")
    private static int ownVersionCode() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
