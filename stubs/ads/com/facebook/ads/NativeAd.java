/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Native ad. The app only declares a field of this type and never creates one. */
public class NativeAd implements Ad {
}
