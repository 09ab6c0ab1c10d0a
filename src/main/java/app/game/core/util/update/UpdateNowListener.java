package app.game.core.util.update;

import android.content.DialogInterface;

import com.microsoft.appcenter.distribute.Distribute;

public final class UpdateNowListener implements DialogInterface.OnClickListener {
    public static final UpdateNowListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Distribute.n0(-1);
    }

    static {
        INSTANCE = new UpdateNowListener();
    }
}
