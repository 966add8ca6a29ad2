/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads). An ad service is not part of
 * this rebuild: this stand-in serves no ad. Initialization reports completion, every ad load
 * reports to its listener or callback that no ad was available, and nothing is shown. Only what
 * the app's BaseApplication and its common/Ads classes call is here.
 */
package com.google.android.gms.ads;

/**
 * Size of a banner, in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
