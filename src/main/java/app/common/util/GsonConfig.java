package app.common.util;

import com.google.gson.Gson;

/**
 * The one Gson instance used for network parsing and for logging objects as JSON.
 */
public class GsonConfig {
    public static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
