// Stand-in for U-APM launch tracing (LaunchManager): keeps trace points in memory once init ran.
package com.efs.sdk.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LaunchManager {

    /** One trace point, e.g. "app/app_onCreate/end", "page/MainActivity/page_onCreate/begin", "custom/C_Cocos/begin". */
    public static final class Trace {
        public final String point;
        public final long time;

        Trace(String point, long time) {
            this.point = point;
            this.time = time;
        }

        @Override
        public String toString() {
            return point + "@" + time;
        }
    }

    /** Trace points recorded since init, in order. */
    public static final List<Trace> TRACES = Collections.synchronizedList(new ArrayList<>());

    private static volatile boolean initialized;

    private LaunchManager() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** {@code begin} is true before the lifecycle step's super call, false after it. */
    public static void onTraceApp(Application application, String method, boolean begin) {
        record("app/" + method + (begin ? "/begin" : "/end"), System.currentTimeMillis());
    }

    public static void onTracePage(Activity activity, String method, boolean begin) {
        record("page/" + activity.getClass().getSimpleName() + "/" + method + (begin ? "/begin" : "/end"),
                System.currentTimeMillis());
    }

    public static void onTraceBegin(Context context, String name, long time) {
        record("custom/" + name + "/begin", time);
    }

    public static void onTraceEnd(Context context, String name, long time) {
        record("custom/" + name + "/end", time);
    }

    private static void record(String point, long time) {
        if (initialized) {
            TRACES.add(new Trace(point, time));
        }
    }
}
