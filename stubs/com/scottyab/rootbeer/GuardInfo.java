// Stand-in for the device-guard result (root / emulator / debuggable checks) the app reports.
package com.scottyab.rootbeer;

public class GuardInfo {
    private final boolean rooted;
    private final boolean emulator;
    private final boolean debuggable;

    public GuardInfo(boolean rooted, boolean emulator, boolean debuggable) {
        this.rooted = rooted;
        this.emulator = emulator;
        this.debuggable = debuggable;
    }

    @Override
    public String toString() {
        return "GuardInfo{rooted=" + rooted + ", emulator=" + emulator + ", debuggable=" + debuggable + "}";
    }
}
