package app.util;

/**
 * Build settings of this app: a release, domestic, non-test build. Variant A is the one shipped
 * here: it has the native withdraw page and the game's interstitials.
 */
public class BuildFlags {
    public static boolean debugBuild = false;
    public static boolean internalBuild = false;
    public static boolean overseasChannel = false;
    public static boolean logoHidden = false;
    public static boolean keyUpdateEnabled = false;
    public static boolean interceptorEnabled = false;
    public static boolean marked = false;
    public static boolean babyVariant = false;
    public static boolean eliminationVariant = false;
    public static boolean carCallMode = false;
    public static boolean variantA = true;
    public static boolean variantB = false;
    public static boolean variantD = false;

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    public static boolean isInternalBuild() {
        return internalBuild;
    }

    public static boolean isOverseasChannel() {
        return overseasChannel;
    }

    public static boolean isLogoHidden() {
        return logoHidden;
    }

    /** Whether entering the game first sends a new session key to the server. */
    public static boolean isKeyUpdateEnabled() {
        return keyUpdateEnabled;
    }

    /** Whether requests also go through the proxy and sign interceptors. */
    public static boolean isInterceptorEnabled() {
        return interceptorEnabled;
    }

    /** Whether share links carry mark=1. */
    public static boolean isMarked() {
        return marked;
    }

    public static boolean isBabyVariant() {
        return babyVariant;
    }

    public static boolean isEliminationVariant() {
        return eliminationVariant;
    }

    public static boolean isCarCallMode() {
        return carCallMode;
    }

    public static boolean isVariantA() {
        return variantA;
    }

    public static boolean isVariantB() {
        return variantB;
    }

    public static boolean isVariantD() {
        return variantD;
    }
}
