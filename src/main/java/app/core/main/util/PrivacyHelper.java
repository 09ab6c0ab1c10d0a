package app.core.main.util;

import app.common.util.Prefs;

/**
 * The user's privacy consent, kept in the pref privacyConformed (logout resets it). Base mode is
 * the dialog variant whose confirm needs the checkbox ticked.
 */
public class PrivacyHelper {
    public static final String KEY_AGREED = "privacyConformed";
    public static final String KEY_HANDLED = "privacy_dialog_handled";

    /** The privacy dialog variant of this build. */
    public static boolean baseMode = false;

    public static boolean isBaseMode() {
        return baseMode;
    }

    /** Records that the user answered the dialog. */
    public static void onDialogHandled() {
        Prefs.putBoolean(KEY_HANDLED, true);
    }

    public static void onAgreed() {
        Prefs.putBoolean(KEY_AGREED, true);
    }

    public static boolean isAgreed() {
        return Prefs.getBoolean(KEY_AGREED, false);
    }
}
