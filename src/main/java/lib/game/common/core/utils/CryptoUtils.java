package lib.game.common.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.common.util.Prefs;

/**
 * The session's AES key (made once per install and kept) and the ciphers the app and the game use:
 * AES with that key for strings (Base64 text), RSA with the server's public key for the key itself.
 */
public class CryptoUtils {
    private static final String PREF_KEY = "aes_key";
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String AES = "AES/ECB/PKCS5Padding";

    public static synchronized String getKey() {
        String key = Prefs.getString(PREF_KEY, "");
        if (key.isEmpty()) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
            }
            key = sb.toString();
            Prefs.putString(PREF_KEY, key);
        }
        return key;
    }

    /** AES-encrypts data with key; Base64 text. */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** RSA-encrypts data with a Base64 X.509 public key. */
    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** data under the session key; "" when it cannot be encrypted. */
    public static String encrypt(String data) {
        try {
            return encrypt(data, getKey());
        } catch (Exception e) {
            return "";
        }
    }
}
