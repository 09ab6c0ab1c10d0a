// Stand-in for the AnyThink (TopOn) info object handed to show/click/dismiss callbacks.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String adFormat;

    public ATAdInfo(String placementId, String adFormat) {
        this.placementId = placementId;
        this.adFormat = adFormat;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", adFormat=" + adFormat + "}";
    }
}
