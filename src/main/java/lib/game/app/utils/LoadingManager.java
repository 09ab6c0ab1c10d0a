package lib.game.app.utils;

import android.app.Activity;

import com.minovik.common.core.utils.activitycontext.ActivityContext;

import app.location.AppContext;
import app.privacy.dialog.LoadingDialog;

/**
 * The one loading dialog the game asks for, shown over the current activity. Callable from any
 * thread (the game calls from its GL thread); the dialog work runs on the main thread.
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();

    /** The dialog on screen, or null. Touched on the main thread only. */
    private LoadingDialog dialog;

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a loading dialog with the message, replacing the one shown before. Nothing shows when
     * no activity is current.
     */
    public void show(String message) {
        AppContext.runOnUiThread(() -> {
            dismissDialog();
            Activity activity = ActivityContext.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dialog = new LoadingDialog(activity).setMessage(message).show();
        });
    }

    public void dismiss() {
        AppContext.runOnUiThread(this::dismissDialog);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
