package shared.game.app.channel;

import app.common.util.AppRuntime;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Release channels. An alternate channel is a second listing of the app beside the release
 * channel ("master"); invites from it are counted apart.
 */
public class ChannelHelper {
    public static final Set<String> ALTERNATE_CHANNELS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("alternate")));

    public static boolean isAlternate() {
        String channel = AppRuntime.getInstance().getChannel();
        return channel != null && ALTERNATE_CHANNELS.contains(channel);
    }
}
