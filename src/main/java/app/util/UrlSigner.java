package app.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.common.util.AppInfo;
import app.common.util.AppRuntime;
import app.config.AppConfig;

/**
 * Adds the app's fixed request parameters to a URL, then a timestamp and a signature over the
 * whole query.
 */
public class UrlSigner {

    /** The fixed parameters as a query string, e.g. "app=answer&channel=master&version=1.0&os=android". */
    public static String getFixedParamsUrl() {
        return "app=" + AppConfig.gameName
                + "&channel=" + AppRuntime.getInstance().getChannel()
                + "&version=" + AppInfo.getAppVersion(false)
                + "&os=android";
    }

    /** url + fixed parameters + ts + sign, where sign = md5(query before sign + encryptKey). */
    public static String sign(String url) {
        StringBuilder signed = new StringBuilder(url)
                .append(url.contains("?") ? "&" : "?")
                .append(getFixedParamsUrl())
                .append("&ts=").append(System.currentTimeMillis() / 1000);
        String query = signed.substring(signed.indexOf("?") + 1);
        return signed.append("&sign=").append(md5(query + AppConfig.encryptKey)).toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
