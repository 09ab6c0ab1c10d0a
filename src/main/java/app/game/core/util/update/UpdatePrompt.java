/*
 * Distribute listener that shows its own AlertDialog with the release notes when a release is
 * available. The update button uses UpdateNowListener, and a postpone button using
 * UpdateLaterListener is added only for non-mandatory releases.
 */
package app.game.core.util.update;

import android.app.Activity;
import android.app.AlertDialog;

import com.microsoft.appcenter.distribute.DistributeListener;
import com.microsoft.appcenter.distribute.ReleaseDetails;

public final class UpdatePrompt implements DistributeListener {
    @Override
    public boolean onReleaseAvailable(Activity activity, ReleaseDetails releaseDetails) {
        releaseDetails.getShortVersion();
        releaseDetails.getVersion();
        String message = releaseDetails.getReleaseNotes();
        releaseDetails.getReleaseNotesUrl();

        // Start the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("有新版本可用~");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("立即更新", UpdateNowListener.INSTANCE);
        // The later button is offered only when isMandatoryUpdate() is false. Otherwise the dialog
        // has just the update button.
        if (!releaseDetails.isMandatoryUpdate()) {
            alertDialogBuilder.setNegativeButton("稍后更新", UpdateLaterListener.INSTANCE);
        }
        // Not cancelable, so the dialog only closes through a button, and each button reports its
        // action back to Distribute.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
        // Returning true tells Distribute that this listener has shown its own dialog, so the SDK
        // does not show its default one.
        return true;
    }

    @Override
    public void onNoReleaseAvailable(Activity activity) {
    }
}
