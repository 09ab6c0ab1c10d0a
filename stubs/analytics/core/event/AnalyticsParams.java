// Stand-in for the event-properties map handed to App Center Analytics (string values only).
package analytics.core.event;

import java.util.HashMap;

public class AnalyticsParams extends HashMap<String, String> {

    /** Stores the number as its string form, e.g. 0.5f as "0.5". */
    public String put(String key, float value) {
        return put(key, String.valueOf(value));
    }
}
