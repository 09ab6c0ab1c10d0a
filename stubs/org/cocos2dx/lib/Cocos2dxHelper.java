// Stand-in for the Cocos2d-x engine helper: the "GL thread" is the main looper; terminateProcess leaves the JVM running.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class Cocos2dxHelper {
    private static final Handler sGlHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger sTerminateCount = new AtomicInteger();
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    private Cocos2dxHelper() {
    }

    /**
     * Keeps the engine activity; Cocos2dxActivity.onCreate calls this.
     */
    public static synchronized void init(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    private static synchronized Activity getActivity() {
        return sActivity.get();
    }

    public static void runOnGLThread(Runnable runnable) {
        sGlHandler.post(runnable);
    }

    /**
     * Puts the text on the clipboard through the kept activity (on its UI thread).
     */
    public static void copyTextToClipboard(String text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        });
    }

    /**
     * Instead of killing the process: counts the call and finishes the engine activity's task.
     */
    public static void terminateProcess() {
        sTerminateCount.incrementAndGet();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    public static int getTerminateCount() {
        return sTerminateCount.get();
    }
}
