package lib.game.app.utils;

import app.common.util.Prefs;

/**
 * The coin-money mode setting that the game asks for (CocosBridge.isCoinMoneyMode). Off unless
 * set; kept in Prefs under {@link #KEY}.
 */
public class CoinModeManager {
    public static final String KEY = "coin_money_mode";

    private static CoinModeManager instance;

    public boolean enabled;

    private CoinModeManager() {
        enabled = Prefs.getBoolean(KEY, false);
    }

    public static synchronized CoinModeManager getInstance() {
        if (instance == null) {
            instance = new CoinModeManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
