// Stand-in for the Fumi ad SDK (pro.dxys.ad) listener of an interstitial dialog ad.
package pro.dxys.ad.listener;

public interface OnAdSdkDialogListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onLoaded();

    void onError(String msg);
}
