/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Banner ad. The app only declares fields of this type and never creates one. */
public class AdView implements Ad {
}
