/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Listener for native ads such as {@link NativeBannerAd}. */
public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
