package app.util;

import app.common.util.AppInfo;
import app.common.util.AppRuntime;
import app.config.AppConfig;
import okio.ByteString;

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
        String sign = ByteString.encodeUtf8(query + AppConfig.encryptKey).md5().hex();
        return signed.append("&sign=").append(sign).toString();
    }
}
