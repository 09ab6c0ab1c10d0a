package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity from the Cocos project template. Its lifecycle methods are public so
 * subclasses can override them as public.
 */
public class AppActivity extends Cocos2dxActivity {
    /** Time of the last back press; the game resets it to 0. */
    public static long mPreTime;
    private static final long EXIT_INTERVAL_MS = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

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
