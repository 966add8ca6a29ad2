/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). An ad service is not part of
 * this rebuild: this stand-in serves no ad. Initialization reports completion, every ad load
 * reports to its listener or callback that no ad was available, and nothing is shown. Only what
 * the app's BaseApplication and its common/Ads classes call is here.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * App-open ad. load always reports "no fill" to the callback on the main thread, so no instance
 * is ever handed out and show is never reached.
 */
public final class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAppOpenAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
