package lib.game.app.utils;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import app.common.util.GsonConfig;

/**
 * Launch timings: each phase (attach, create, app_create, ad_load, ad_show, ...) is timed from its
 * start to its end; the game reads them all through getCostEvent.
 */
public class AppLog {
    private static final Map<String, Long> starts = new LinkedHashMap<>();
    private static final Map<String, Object> costs = new LinkedHashMap<>();

    /** Marks the process start; the launch phases are measured from here. */
    public static synchronized void init() {
        starts.clear();
        costs.clear();
        starts.put("launch", SystemClock.elapsedRealtime());
    }

    public static synchronized void begin(String phase) {
        starts.put(phase, SystemClock.elapsedRealtime());
    }

    /** Records the phase's duration in ms; an end without a begin records nothing. */
    public static synchronized void end(String phase) {
        Long start = starts.remove(phase);
        if (start != null) {
            costs.put(phase, SystemClock.elapsedRealtime() - start);
        }
    }

    public static void logStart(String phase) {
        begin(phase);
    }

    public static void logEnd(String phase) {
        end(phase);
    }

    /** How the splash ad ended: load, timeout or error. */
    public static synchronized void logResult(String result) {
        costs.put("ad_result", result);
    }

    public static synchronized void logSplashClicked() {
        costs.put("ad_clicked", true);
    }

    /** The recorded timings as JSON, e.g. {"attach":12,"create":30,"ad_result":"load"}. */
    public static synchronized String getCostEvent() {
        return GsonConfig.GSON.toJson(costs);
    }
}
