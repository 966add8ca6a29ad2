package com.valrira.mp3player.common.Ads;

/**
 * Ad events passed on by AdsUtil, for both its full-screen ad and its banner. Callers must not
 * depend on any of them arriving: when ads are off, or no ad is served, none but
 * onAdFailedToLoad is ever called.
 */
public interface AdsListener {

    /**
     * An ad is ready. The argument is the ad unit it was loaded for.
     */
    void onAdLoaded(String title);

    void onAdFailedToLoad();

    void onAdImpression();

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeftApplication();
}
