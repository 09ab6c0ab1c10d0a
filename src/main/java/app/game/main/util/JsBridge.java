package app.game.main.util;

import com.umeng.umcrash.UMCrash;

import app.location.AppContext;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Java -> Cocos: runs a script in the game, on the GL thread as Cocos requires (see CocosBridge).
 */
public class JsBridge {

    /** Runs js after delay ms (at once when delay is 0 or less). */
    public static void evaluate(final String js, long delay) {
        Runnable task = () -> {
            try {
                Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
            } catch (Exception e) {
                UMCrash.generateCustomLog(e, "native_call_js_failed");
            }
        };
        if (delay > 0) {
            AppContext.postDelayed(task, delay);
        } else {
            task.run();
        }
    }
}
