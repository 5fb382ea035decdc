package com.ixvetec.wedding.frame.interfaces;

/**
 * Callbacks an ad flow makes when it ends, so the caller can carry on with the action identified
 * by Tag and position.
 */
public interface OnClickAdsListner {

    void OnClickAdsUnload(String Tag, String position);

    void OnClickInterstitialDismissed(String Tag, String position);
    /**
     * Only Tag is passed, with no position, when the device is offline.
     */
    void OnClickNoInternet(String Tag);
}
