// Stand-in for the Pangle (CSJ) constants: ad interaction types.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** A click opens a web page. */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    /** A click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
