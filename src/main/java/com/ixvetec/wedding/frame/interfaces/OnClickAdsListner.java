package com.ixvetec.wedding.frame.interfaces;

/**
 * Callbacks an ad flow makes when it ends, so the caller can carry on with the action identified
 * by source, after the ad of the named network.
 */
public interface OnClickAdsListner {

    void OnClickAdsUnload(String source, String network);

    void OnClickInterstitialDismissed(String source, String network);
    /**
     * Only source is passed, with no network, when the device is offline.
     */
    void OnClickNoInternet(String source);
}
