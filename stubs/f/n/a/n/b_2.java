// Stand-in for App Center Distribute's release listener, under the obfuscated name the app calls.
package f.n.a.n;

import android.app.Activity;

public interface b_2 {
    /** A newer release is available; true when the listener shows its own dialog. */
    boolean b(Activity activity, f_2 releaseDetails);

    /** The check found no newer release. */
    void a(Activity activity);
}
