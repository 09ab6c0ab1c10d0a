/*
 * Shared click handler for a dialog button that tells App Center Distribute to start the offered
 * update, with one INSTANCE built in the static initializer.
 */
package app.game.core.util.update;

import android.content.DialogInterface;

import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.UpdateAction;

public final class UpdateNowListener implements DialogInterface.OnClickListener {
    public static final UpdateNowListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Distribute.notifyUpdateAction(UpdateAction.UPDATE);
    }

    static {
        INSTANCE = new UpdateNowListener();
    }
}
