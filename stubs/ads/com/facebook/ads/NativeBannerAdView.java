/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Builds the view for a loaded {@link NativeBannerAd}. */
public class NativeBannerAdView {

    /** Banner sizes. */
    public enum Type {
        HEIGHT_120
    }

    /**
     * Returns a plain empty view. The app only calls this for a loaded ad, and none ever loads.
     */
    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type,
                              NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
