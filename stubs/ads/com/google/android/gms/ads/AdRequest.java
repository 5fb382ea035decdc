/* Stand-in for the Google Mobile Ads SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
