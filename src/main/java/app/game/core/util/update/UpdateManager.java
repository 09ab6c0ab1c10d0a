package app.game.core.util.update;

import com.microsoft.appcenter.distribute.Distribute;

public final class UpdateManager {
    public static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * Only delegates to Distribute.checkForUpdate(). The class holds no state of its own.
     */
    public final void checkUpdate() {
        Distribute.checkForUpdate();
    }
}
