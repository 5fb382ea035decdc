/* Stand-in for the StartApp (Start.io) SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** StartApp interstitials. */
public class StartAppAd {

    /** Shows nothing: no ad is ever available. */
    public static void showAd(Context context) {
    }
}
