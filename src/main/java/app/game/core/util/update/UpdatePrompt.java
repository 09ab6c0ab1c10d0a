package app.game.core.util.update;

import android.app.Activity;
import android.app.AlertDialog;

import f.n.a.n.b_2;
import f.n.a.n.f_2;

public final class UpdatePrompt implements b_2 {
    @Override
    public boolean b(Activity activity, f_2 releaseDetails) {
        releaseDetails.h();
        releaseDetails.i();
        String message = releaseDetails.f();
        releaseDetails.g();

        // Start the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("有新版本可用~");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("立即更新", UpdateNowListener.INSTANCE);
        // The later button is offered only when j() is false. Otherwise the dialog has just the
        // update button.
        if (!releaseDetails.j()) {
            alertDialogBuilder.setNegativeButton("稍后更新", UpdateLaterListener.INSTANCE);
        }
        // The dialog is not cancelable, so back or an outside tap cannot close it without a
        // choice.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
        return true;
    }

    @Override
    public void a(Activity activity) {
    }
}
