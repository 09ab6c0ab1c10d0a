package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity from the Cocos project template.
 */
public class AppActivity extends Cocos2dxActivity {
    /** Time of the last back press; the game resets it to 0. */
    public static long mPreTime;
    private static final long EXIT_INTERVAL_MS = 2000;

    /**
     * A second back press within 2 s of the previous one finishes; otherwise the time is kept.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - mPreTime < EXIT_INTERVAL_MS) {
            finish();
        } else {
            mPreTime = now;
        }
    }
}
