// Stand-in for App Center Distribute's release details, under the obfuscated name the app calls.
package f.n.a.n;

import android.net.Uri;

public class f_2 {
    private final String shortVersion;
    private final int version;
    private final String releaseNotes;
    private final Uri releaseNotesUrl;
    private final boolean mandatory;

    public f_2(String shortVersion, int version, String releaseNotes, Uri releaseNotesUrl, boolean mandatory) {
        this.shortVersion = shortVersion;
        this.version = version;
        this.releaseNotes = releaseNotes;
        this.releaseNotesUrl = releaseNotesUrl;
        this.mandatory = mandatory;
    }

    /** Short version (version name), e.g. "1.2.0". */
    public String h() {
        return shortVersion;
    }

    /** Version code, compared with the app's own. */
    public int i() {
        return version;
    }

    /** Release notes. */
    public String f() {
        return releaseNotes;
    }

    /** Release notes page. */
    public Uri g() {
        return releaseNotesUrl;
    }

    /** True when the release must be installed (no "later"). */
    public boolean j() {
        return mandatory;
    }
}
