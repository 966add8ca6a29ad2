package com.valrira.mp3player.common.Ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valrira.mp3player.common.PrefersUtil;

/**
 * Full-screen and banner ads for one screen. The ad units and the on/off switch are the ones the
 * splash screen stored from the remote config (PrefersUtil). When ads are off nothing is requested
 * and no callback comes.
 */
public class AdsUtil {
    /**
     * Value of PrefersUtil.getActiveAds() that turns ads on. Until the config has been stored it
     * reads "off".
     */
    private static final String ADS_ON = "on";

    private AdsListener adsListener;
    private InterstitialAd interstitialAd;

    public AdsUtil() {
    }

    static boolean isAdsActive() {
        return ADS_ON.equals(PrefersUtil.getInstance().getActiveAds());
    }

    /**
     * Keeps the listener for this object's ads and, when ads are on, asks for a full-screen ad of
     * the stored interstitial unit. The request runs in the background; showAdFull shows the ad
     * only once it has loaded.
     */
    public void init(Context context, AdsListener adsListener) {
        this.adsListener = adsListener;
        if (!isAdsActive()) {
            return;
        }
        String adUnitId = PrefersUtil.getInstance().getAdsInterstitial();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(createAdListener(adUnitId));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the full-screen ad if one has loaded; otherwise does nothing.
     */
    public void showAdFull() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * When ads are on, adds a banner of the stored banner unit to the layout and asks for its ad.
     * The banner's events go to the listener given to init, so init must be called first.
     */
    public void showAdsBannerMusic(LinearLayout layoutAdView) {
        if (!isAdsActive()) {
            return;
        }
        String adUnitId = PrefersUtil.getInstance().getAdsBanner();
        AdView adView = new AdView(layoutAdView.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(createAdListener(adUnitId));
        layoutAdView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Passes each event of one ad on to the AdsListener; onAdLoaded gets the ad unit.
     */
    private AdListener createAdListener(final String adUnitId) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                adsListener.onAdLoaded(adUnitId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adsListener.onAdFailedToLoad();
            }

            @Override
            public void onAdOpened() {
                adsListener.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                adsListener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                adsListener.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                adsListener.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                adsListener.onAdImpression();
            }
        };
    }
}
