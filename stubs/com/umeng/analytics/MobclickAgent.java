// Stand-in for Umeng analytics (MobclickAgent): keeps events and the signed-in profile in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MobclickAgent {
    /** Every event sent, in order: the event id, or "id:label" for a labelled event. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    /** "provider:userId" of the signed-in user, or null. */
    public static volatile String profile;

    /** Set by onKillProcess: the app said it is about to end its process. */
    public static volatile boolean killProcessCalled;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + ":" + label);
    }

    public static void onProfileSignIn(String provider, String userId) {
        profile = provider + ":" + userId;
    }

    public static void onKillProcess(Context context) {
        killProcessCalled = true;
    }
}
