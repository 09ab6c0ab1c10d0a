// Stand-in for FreeReflection: a no-op on this host (Robolectric has no hidden-API restrictions to lift).
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {

    private Reflection() {
    }

    /** Returns 0 (success): there is nothing to unseal here. */
    public static int unseal(Context context) {
        return 0;
    }
}
