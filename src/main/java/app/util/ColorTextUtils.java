package app.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds coloured text as HTML for Html.fromHtml.
 */
public class ColorTextUtils {

    public static class Formatter {

        /**
         * One {@code <font color='colour'>text</font>} per entry, in the map's order; each key is
         * a segment's text (escaped) and its value the segment's colour, e.g. "#7e3103".
         */
        public static String format(LinkedHashMap<String, String> segments) {
            StringBuilder html = new StringBuilder();
            for (Map.Entry<String, String> segment : segments.entrySet()) {
                html.append("<font color='").append(segment.getValue()).append("'>")
                        .append(TextUtils.htmlEncode(segment.getKey()))
                        .append("</font>");
            }
            return html.toString();
        }
    }
}
