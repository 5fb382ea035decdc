/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Callbacks shared by every Facebook ad listener. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
