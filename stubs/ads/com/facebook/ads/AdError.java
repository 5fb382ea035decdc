/* Stand-in for the Facebook Audience Network SDK (not served here), written for this project:
 * only the members this app calls; no ad ever fills. */
package com.facebook.ads;

/** Why a load failed, as a code and a message. */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
