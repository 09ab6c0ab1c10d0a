package app.game.main.util;

import app.core.main.util.PrivacyHelper;

/**
 * Launch settings: test mode (no permission prompt, login at once, the 5 s ad fallback) is off and
 * this is the domestic build.
 */
public class AppFlags {
    public static boolean testMode = false;
    public static boolean domesticBuild = true;

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isDomesticBuild() {
        return domesticBuild;
    }

    public static boolean isPrivacyAccepted() {
        return PrivacyHelper.isAgreed();
    }
}
