// Stand-in for the Cocos2d-x JS bridge: evalString records each script instead of running it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> sScripts = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    /**
     * @return 1 when the script was taken, 0 for a null or empty one
     */
    public static int evalString(String script) {
        if (script == null || script.isEmpty()) {
            return 0;
        }
        synchronized (sScripts) {
            sScripts.add(script);
        }
        return 1;
    }

    /** The scripts evaluated so far, oldest first. */
    public static List<String> getEvaluatedScripts() {
        synchronized (sScripts) {
            return new ArrayList<>(sScripts);
        }
    }

    public static void clearEvaluatedScripts() {
        synchronized (sScripts) {
            sScripts.clear();
        }
    }
}
