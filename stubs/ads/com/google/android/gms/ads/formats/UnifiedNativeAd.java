/* Stand-in for the Google Mobile Ads SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A loaded native ad and its assets. No ad ever loads, so none is handed to the app; every asset
 * here is absent (null).
 */
public class UnifiedNativeAd {

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    /** An image asset of an ad. */
    public static class Image {

        public Drawable getDrawable() {
            return null;
        }
    }

    /** Called when a native ad has loaded; never called here. */
    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
