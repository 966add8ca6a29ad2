/*
 * Stand-in for the AHBottomNavigation library (com.aurelhubert.ahbottomnavigation). The published
 * artifact is built on the old Android support library, which does not link against AndroidX here,
 * so this small replacement is built from plain views. It holds only what the app's MainActivity
 * calls.
 */
package com.aurelhubert.ahbottomnavigation;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * One tab of an AHBottomNavigation: its title and icon. The colour argument is accepted but not
 * used: the bar paints every tab in the accent, inactive and disabled colours set on the bar.
 */
public class AHBottomNavigationItem {

    private final String title;
    @DrawableRes
    private final int drawableRes;

    public AHBottomNavigationItem(String title, @DrawableRes int resource, @ColorRes int color) {
        this.title = title;
        this.drawableRes = resource;
    }

    String getTitle() {
        return title;
    }

    int getDrawableRes() {
        return drawableRes;
    }
}
