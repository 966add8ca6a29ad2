package com.valrira.mp3player.common.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.common.PrefersUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Ads gating: while the stored ads setting is off, no ad is asked for (no listener event, no
 * banner view); once it is on, the interstitial and the banner are asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void adsOffAsksForNoAdAdsOnAsksForInterstitialAndBanner() {
        Context context = AppHost.app();
        List<String> events = new ArrayList<>();
        AdsListener listener = (AdsListener) Proxy.newProxyInstance(AdsListener.class.getClassLoader(),
                new Class<?>[]{AdsListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });

        LinearLayout layout = new LinearLayout(context);
        PrefersUtil.getInstance().setActiveAds("off");
        AdsUtil ads = new AdsUtil();
        ads.init(context, listener);
        ads.showAdsBannerMusic(layout);
        ads.showAdFull();
        AppHost.settle();
        assertEquals(0, layout.getChildCount());
        assertEquals("[]", events.toString());

        // On: both are asked for (the ad service has no ad to give).
        PrefersUtil.getInstance().setActiveAds("on");
        ads = new AdsUtil();
        ads.init(context, listener);
        ads.showAdsBannerMusic(layout);
        AppHost.settle();
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals("[onAdFailedToLoad, onAdFailedToLoad]", events.toString());
    }
}
