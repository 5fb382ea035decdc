/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Full-screen ad. Every load fails later on the main thread; nothing is ever shown. */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports "No fill" to the listener set at this point, if any, after this call returns. */
    public void loadAd() {
        final InterstitialAdListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, new AdError(1001, "No fill")));
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, since no ad is ever loaded; returns false. */
    public boolean show() {
        return false;
    }
}
