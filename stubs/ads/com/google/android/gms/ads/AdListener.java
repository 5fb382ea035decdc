/* Stand-in for the Google Mobile Ads SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.google.android.gms.ads;

/** Ad callbacks; each does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    /** errorCode 3 means no fill, the only failure this stand-in reports. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
