/* Stand-in for the Google Mobile Ads SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads. Every load fails with no fill, later on the main thread. */
public class AdLoader {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports onAdFailedToLoad(3) to the AdListener, if any, after this call returns. */
    public void loadAd(AdRequest request) {
        final AdListener l = adListener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    /** Builds an {@link AdLoader}. */
    public static class Builder {

        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** The listener is not kept: no ad ever loads, so it would never be called. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
