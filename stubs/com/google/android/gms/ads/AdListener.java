/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). An ad service is not part of
 * this rebuild: this stand-in serves no ad. Initialization reports completion, every ad load
 * reports to its listener or callback that no ad was available, and nothing is shown. Only what
 * the app's BaseApplication and its common/Ads classes call is here.
 */
package com.google.android.gms.ads;

/**
 * Events of an InterstitialAd or AdView. Every method does nothing unless overridden. In this
 * stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
