/* Stand-in for the Google Mobile Ads SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Full-screen ad. Every load fails with no fill, later on the main thread; nothing is shown. */
public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdFailedToLoad(3) to the listener set at this point, if any, after this call returns. */
    public void loadAd(AdRequest request) {
        final AdListener l = adListener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded. */
    public void show() {
    }
}
