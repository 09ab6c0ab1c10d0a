package app.game.main.util;

import android.app.Activity;

import com.minovik.answerguess.ui.dialog.SubmitInviteCodeDialog;
import com.minovik.common.core.utils.activitycontext.ActivityContext;

/**
 * The invite-code prompt shown on entering the game until a code has been submitted.
 */
public class InviteCodeHelper {

    /** Opens the prompt over the current activity; does nothing when none is showing. */
    public static void showPrompt() {
        Activity activity = ActivityContext.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SubmitInviteCodeDialog(activity).show();
    }
}
