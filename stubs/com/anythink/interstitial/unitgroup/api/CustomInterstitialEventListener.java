// Stand-in for the AnyThink (TopOn) listener a custom interstitial adapter reports show/close/click to.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();

    void onInterstitialAdVideoError(String errorCode, String errorMsg);
}
