// Stand-in for App Center Analytics, under the obfuscated member name the app calls (N = trackEvent).
package com.microsoft.appcenter.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.core.event.AnalyticsParams;

public final class Analytics {

    /** One tracked event: its name and a copy of its properties. */
    public static final class Event {
        public final String name;
        public final Map<String, String> properties;

        Event(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + properties;
        }
    }

    /** Every tracked event, in order. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private Analytics() {
    }

    public static void N(String name, AnalyticsParams params) {
        EVENTS.add(new Event(name, params == null ? new HashMap<>() : new HashMap<>(params)));
    }
}
