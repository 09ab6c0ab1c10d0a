// Stand-in for Umeng crash reporting (UMCrash): keeps custom reports in memory.
package com.umeng.umcrash;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UMCrash {

    /** One custom report: its type and content (message, or stack trace for a Throwable). */
    public static final class Report {
        public final String type;
        public final String content;

        Report(String type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public String toString() {
            return type + ": " + content;
        }
    }

    /** Every custom report, in order. */
    public static final List<Report> REPORTS = Collections.synchronizedList(new ArrayList<>());

    private UMCrash() {
    }

    /** Nothing to set up: reports are kept from the start. */
    public static void init(Context context, String appKey, String channel) {
    }

    public static void generateCustomLog(Throwable e, String type) {
        REPORTS.add(new Report(type, Log.getStackTraceString(e)));
    }

    public static void generateCustomLog(String content, String type) {
        REPORTS.add(new Report(type, content));
    }
}
