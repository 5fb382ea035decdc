/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Small native ad. Every load fails later on the main thread. */
public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports "No fill" to the listener set at this point, if any, after this call returns. */
    public void loadAd() {
        final NativeAdListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, new AdError(1001, "No fill")));
    }

    public boolean isAdLoaded() {
        return false;
    }
}
