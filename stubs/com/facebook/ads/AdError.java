// Stand-in for the Facebook Audience Network SDK (not served): AdError.
package com.facebook.ads;

public class AdError {
    /**
     * The SDK's code for a request that got no ad.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
