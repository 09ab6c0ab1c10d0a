package lib.game.app.utils;

import com.scottyab.rootbeer.GuardInfo;
import com.umeng.umcrash.UMCrash;

/**
 * Diagnostic events (failures along the login, key and page flows, guard facts), written to the
 * crash service's custom log so they travel with the next report.
 */
public class EventLogger {
    public static final String TYPE_EVENT = "event";

    public static void log(String event) {
        UMCrash.generateCustomLog(event, TYPE_EVENT);
    }

    public static void logEvent(String event) {
        log(event);
    }

    /** An event about a page, e.g. ("https://…/share.html", "open"). */
    public static void logEvent(String url, String action) {
        log(action + " " + url);
    }

    public static void logGuardInfo(GuardInfo guardInfo) {
        UMCrash.generateCustomLog(String.valueOf(guardInfo), "guard_info");
    }
}
