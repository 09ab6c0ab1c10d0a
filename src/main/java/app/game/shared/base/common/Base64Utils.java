/*
 * Encodes bytes, or a string's UTF-8 bytes, as standard Base64 text.
 */
package app.game.shared.base.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
