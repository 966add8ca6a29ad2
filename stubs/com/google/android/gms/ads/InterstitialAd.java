/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). An ad service is not part of
 * this rebuild: this stand-in serves no ad. Initialization reports completion, every ad load
 * reports to its listener or callback that no ad was available, and nothing is shown. Only what
 * the app's BaseApplication and its common/Ads classes call is here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad. loadAd reports "no fill" to the listener on the main thread, so isLoaded stays
 * false and show has nothing to show.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
