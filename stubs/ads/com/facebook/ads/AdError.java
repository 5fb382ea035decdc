/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Why a load failed; this stand-in keeps neither the code nor the message. */
public class AdError {

    public AdError(int errorCode, String errorMessage) {
    }
}
