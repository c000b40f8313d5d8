// Stand-in for the Google Mobile Ads SDK: an error of an ad.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The SDK's AdError also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
