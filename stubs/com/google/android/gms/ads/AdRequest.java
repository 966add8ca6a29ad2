/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). An ad service is not part of
 * this rebuild: this stand-in serves no ad. Initialization reports completion, every ad load
 * reports to its listener or callback that no ad was available, and nothing is shown. Only what
 * the app's BaseApplication and its common/Ads classes call is here.
 */
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries nothing, since no ad is ever served.
 */
public class AdRequest {

    /**
     * Error code passed to AdListener.onAdFailedToLoad when no ad was available.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
