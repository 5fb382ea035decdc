/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Any Facebook ad; listeners get the ad a callback is about. */
public interface Ad {
}
