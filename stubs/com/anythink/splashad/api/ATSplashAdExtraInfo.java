// Stand-in for the AnyThink (TopOn) extra info handed to onAdDismiss: why the splash went away.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** The splash closed on its own when its display time ran out. */
    public static final int DISMISS_TYPE_TIMEOVER = 1;

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
