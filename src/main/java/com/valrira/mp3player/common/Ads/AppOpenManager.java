package com.valrira.mp3player.common.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valrira.mp3player.common.PrefersUtil;

/**
 * App-open ads. Each time the app comes to the foreground (its first activity starts after none
 * was started) a loaded ad is shown; if none is loaded, one of the stored app-open unit is asked
 * for, when ads are on, for the next time. Nothing is read from PrefersUtil in the constructor:
 * BaseApplication creates this before Hawk is set up.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application myApplication;
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private Activity currentActivity;
    private int startedActivities = 0;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Asks for an ad unless ads are off, one is already loaded, or a request is still running.
     */
    private void fetchAd() {
        if (!AdsUtil.isAdsActive() || appOpenAd != null || isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(myApplication, PrefersUtil.getInstance().getAdsAppOpen(), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over the current activity; once it is dismissed the next one is asked
     * for. Without a loaded ad, only asks for one.
     */
    private void showAdIfAvailable() {
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(currentActivity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                fetchAd();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        startedActivities++;
        if (startedActivities == 1) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
