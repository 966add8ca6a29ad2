/*
 * Maps a theme number from 1 to 22 to the color used by each part of the UI. The bottom player and
 * collapsing toolbar getters resolve a color value through a Context held in a static field, so a
 * ColorManager must be constructed before they are called. Every other themed getter returns a
 * color resource id for the caller to resolve. Thirteen getters give the same Theme1 resource for
 * all 22 themes, while the bottom player, collapsing toolbar and collapsing status bar getters
 * pick one resource per theme. Any id outside 1 to 22 falls to the default branch and yields 0.
 */
package com.valrira.mp3player.theme;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.valrira.mp3player.R;

/**
 * All methods are static; creating an instance only serves to set the shared context through the
 * constructor.
 */
public class ColorManager {
    /**
     * This field is overwritten by each new ColorManager, so the two resolving getters use
     * whichever context was passed most recently. It stays null until the first construction, and
     * calling getColorBottomPlayerColor or getColorCollapsingToolbar before then throws a
     * NullPointerException.
     */
    private static Context context;
    /**
     * Theme ids run from 1 to 22 with no gaps, and each getter has exactly one case per constant.
     * Adding a theme means adding a case to every getter; otherwise the new id falls to default
     * and returns 0.
     */
    public static final int THEME_1 = 1;
    public static final int THEME_2 = 2;
    public static final int THEME_3 = 3;
    public static final int THEME_4 = 4;
    public static final int THEME_5 = 5;
    public static final int THEME_6 = 6;
    public static final int THEME_7 = 7;
    public static final int THEME_8 = 8;
    public static final int THEME_9 = 9;
    public static final int THEME_10 = 10;
    public static final int THEME_11 = 11;
    public static final int THEME_12 = 12;
    public static final int THEME_13 = 13;
    public static final int THEME_14 = 14;
    public static final int THEME_15 = 15;
    public static final int THEME_16 = 16;
    public static final int THEME_17 = 17;
    public static final int THEME_18 = 18;
    public static final int THEME_19 = 19;
    public static final int THEME_20 = 20;
    public static final int THEME_21 = 21;
    /**
     * THEME_22 is the highest id handled; 23 and above reach only the default branches.
     */
    public static final int THEME_22 = 22;


    /**
     * The assignment targets the static field, so its effect is global rather than per instance: a
     * second ColorManager built with another context changes what the existing static getters
     * read.
     */
    public ColorManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a resolved color value, not a resource id. It looks up bottomPlayerColorThemeN
     * through the stored context's Resources. For example, themeID 3 matches THEME_3 and returns
     * the color stored under bottomPlayerColorTheme3.
     */
    public static int getColorBottomPlayerColor(int themeID) {
        // For an unknown theme the result stays 0, which as an ARGB color value is fully
        // transparent. An out-of-range id therefore produces an invisible color rather than an
        // exception.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme1);
                break;
            case THEME_2:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme2);
                break;
            case THEME_3:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme3);
                break;
            case THEME_4:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme4);
                break;
            case THEME_5:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme5);
                break;
            case THEME_6:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme6);
                break;
            case THEME_7:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme7);
                break;
            case THEME_8:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme8);
                break;
            case THEME_9:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme9);
                break;
            case THEME_10:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme10);
                break;
            case THEME_11:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme11);
                break;
            case THEME_12:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme12);
                break;
            case THEME_13:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme13);
                break;
            case THEME_14:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme14);
                break;
            case THEME_15:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme15);
                break;
            case THEME_16:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme16);
                break;
            case THEME_17:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme17);
                break;
            case THEME_18:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme18);
                break;
            case THEME_19:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme19);
                break;
            case THEME_20:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme20);
                break;
            case THEME_21:
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme21);
                break;
            case THEME_22:
                // THEME_22 is the last case: themeID 22 returns bottomPlayerColorTheme22, while
                // themeID 23 drops to default.
                result = context.getResources().getColor(R.color.bottomPlayerColorTheme22);
                break;
            // Reached for 0, negative ids and anything above 22. No lookup is made here, so the
            // static context is not touched in this branch.
            default:
                break;
        }
        return result;
    }

    /**
     * Follows the same pattern as getColorBottomPlayerColor, but over collapsingToolbarThemeN,
     * again resolved through the static context into a color value. For example, themeID 10
     * returns the color stored under collapsingToolbarTheme10.
     */
    public static int getColorCollapsingToolbar(int themeID) {
        // As with the bottom player color, an unknown theme returns 0, a transparent color value
        // rather than a resource id.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme1);
                break;
            case THEME_2:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme2);
                break;
            case THEME_3:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme3);
                break;
            case THEME_4:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme4);
                break;
            case THEME_5:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme5);
                break;
            case THEME_6:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme6);
                break;
            case THEME_7:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme7);
                break;
            case THEME_8:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme8);
                break;
            case THEME_9:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme9);
                break;
            case THEME_10:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme10);
                break;
            case THEME_11:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme11);
                break;
            case THEME_12:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme12);
                break;
            case THEME_13:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme13);
                break;
            case THEME_14:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme14);
                break;
            case THEME_15:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme15);
                break;
            case THEME_16:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme16);
                break;
            case THEME_17:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme17);
                break;
            case THEME_18:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme18);
                break;
            case THEME_19:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme19);
                break;
            case THEME_20:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme20);
                break;
            case THEME_21:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme21);
                break;
            case THEME_22:
                result = context.getResources().getColor(R.color.collapsingToolbarTheme22);
                break;
            // Unknown ids skip the resource lookup, so the static context is not needed in this
            // branch either.
            default:
                break;
        }
        return result;
    }

    /**
     * This is the only method that takes its own Context instead of the static field, so it works
     * before any ColorManager exists. It turns a color resource id, such as one returned by the
     * resource getters below, into a ColorStateList. The 0 those getters return for an unknown
     * theme is not a valid resource id, so the lookup fails for it.
     */
    public static ColorStateList getColorStateList(Context context, @ColorRes int color) {
        return ContextCompat.getColorStateList(context,color);
    }

    /**
     * Returns a resource id, not a color value. All 22 themes give
     * bottomNavigationActiveColorTheme1, so the active color does not vary with theme; only an
     * out-of-range id differs, giving 0.
     */
    public static int getColorBottomNavigationActiveColor(int themeID) {
        // 0 is not a valid resource id, so a caller that resolves this result for an unknown theme
        // gets a failed lookup instead of a color.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_2:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_3:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_4:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_5:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_6:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_7:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_8:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_9:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_10:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_11:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_12:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_13:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_14:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_15:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_16:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_17:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_18:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_19:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_20:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_21:
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            case THEME_22:
                // THEME_22 maps to the same Theme1 resource as THEME_1, so themeID 1 and themeID
                // 22 return identical ids.
                result = R.color.bottomNavigationActiveColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give bottomNavigationInactiveColorTheme1, matching the
     * way the active-color getter returns one shared resource for every valid theme.
     */
    public static int getColorBottomNavigationInactiveColor(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_2:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_3:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_4:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_5:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_6:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_7:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_8:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_9:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_10:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_11:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_12:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_13:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_14:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_15:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_16:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_17:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_18:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_19:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_20:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_21:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            case THEME_22:
                result = R.color.bottomNavigationInactiveColorTheme1;
                break;
            // Only ids outside 1 to 22 reach here, leaving result at 0.
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the checkbox color resource id. Every valid theme maps to checkBoxColorTheme1; for
     * example, themeID 17 and themeID 1 return the same id.
     */
    public static int getColorCheckBox(int themeID) {
        // Stays 0 for unknown themes, which must not be passed on to a resource lookup.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_2:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_3:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_4:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_5:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_6:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_7:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_8:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_9:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_10:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_11:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_12:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_13:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_14:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_15:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_16:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_17:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_18:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_19:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_20:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_21:
                result = R.color.checkBoxColorTheme1;
                break;
            case THEME_22:
                result = R.color.checkBoxColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the resource id of collapsingToolbarThemeN, the same resources
     * getColorCollapsingToolbar resolves. Unlike that method, it needs no static context. For
     * themeID 7 it gives the id of collapsingToolbarTheme7, and resolving that id yields the color
     * getColorCollapsingToolbar(7) reads.
     */
    public static int getColorCollapsingStatusBar(int themeID) {
        // An unknown theme yields 0 here, whereas getColorCollapsingToolbar yields the color value
        // 0 for the same input. The two zeros mean different things: an invalid resource id versus
        // a transparent color.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.collapsingToolbarTheme1;
                break;
            case THEME_2:
                result = R.color.collapsingToolbarTheme2;
                break;
            case THEME_3:
                result = R.color.collapsingToolbarTheme3;
                break;
            case THEME_4:
                result = R.color.collapsingToolbarTheme4;
                break;
            case THEME_5:
                result = R.color.collapsingToolbarTheme5;
                break;
            case THEME_6:
                result = R.color.collapsingToolbarTheme6;
                break;
            case THEME_7:
                result = R.color.collapsingToolbarTheme7;
                break;
            case THEME_8:
                result = R.color.collapsingToolbarTheme8;
                break;
            case THEME_9:
                result = R.color.collapsingToolbarTheme9;
                break;
            case THEME_10:
                result = R.color.collapsingToolbarTheme10;
                break;
            case THEME_11:
                result = R.color.collapsingToolbarTheme11;
                break;
            case THEME_12:
                result = R.color.collapsingToolbarTheme12;
                break;
            case THEME_13:
                result = R.color.collapsingToolbarTheme13;
                break;
            case THEME_14:
                result = R.color.collapsingToolbarTheme14;
                break;
            case THEME_15:
                result = R.color.collapsingToolbarTheme15;
                break;
            case THEME_16:
                result = R.color.collapsingToolbarTheme16;
                break;
            case THEME_17:
                result = R.color.collapsingToolbarTheme17;
                break;
            case THEME_18:
                result = R.color.collapsingToolbarTheme18;
                break;
            case THEME_19:
                result = R.color.collapsingToolbarTheme19;
                break;
            case THEME_20:
                result = R.color.collapsingToolbarTheme20;
                break;
            case THEME_21:
                result = R.color.collapsingToolbarTheme21;
                break;
            case THEME_22:
                // The last per-theme case; themeID 22 returns the id of collapsingToolbarTheme22.
                result = R.color.collapsingToolbarTheme22;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give primaryTextColorTheme1. getColorTextTitleSong
     * returns the same id for every valid theme but is a separate switch, so changing one method's
     * cases does not change the other.
     */
    public static int getColorPrimaryText(int themeID) {
        // Stays 0 when themeID is outside 1 to 22.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_2:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_3:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_4:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_5:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_6:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_7:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_8:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_9:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_10:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_11:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_12:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_13:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_14:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_15:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_16:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_17:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_18:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_19:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_20:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_21:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_22:
                result = R.color.primaryTextColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give secondaryTextColorTheme1, the same id
     * getColorTextArtistSong returns for each valid theme.
     */
    public static int getColorSecondaryText(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_2:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_3:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_4:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_5:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_6:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_7:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_8:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_9:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_10:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_11:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_12:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_13:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_14:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_15:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_16:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_17:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_18:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_19:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_20:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_21:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_22:
                result = R.color.secondaryTextColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give settingSubTextTheme1, so for example themeID 5 and
     * themeID 20 produce the same sub-text color.
     */
    public static int getColorSettingSubText(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_2:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_3:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_4:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_5:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_6:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_7:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_8:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_9:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_10:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_11:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_12:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_13:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_14:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_15:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_16:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_17:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_18:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_19:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_20:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_21:
                result = R.color.settingSubTextTheme1;
                break;
            case THEME_22:
                result = R.color.settingSubTextTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give settingSummaryTextTheme1; only out-of-range ids
     * differ, returning 0.
     */
    public static int getColorSettingSummaryText(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_2:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_3:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_4:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_5:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_6:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_7:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_8:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_9:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_10:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_11:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_12:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_13:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_14:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_15:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_16:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_17:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_18:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_19:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_20:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_21:
                result = R.color.settingSummaryTextTheme1;
                break;
            case THEME_22:
                result = R.color.settingSummaryTextTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * This separate entry point shares secondaryTextColorTheme1 with getColorSecondaryText for
     * every valid theme. Editing its cases to per-theme resources would leave
     * getColorSecondaryText unchanged.
     */
    public static int getColorTextArtistSong(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_2:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_3:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_4:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_5:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_6:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_7:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_8:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_9:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_10:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_11:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_12:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_13:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_14:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_15:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_16:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_17:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_18:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_19:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_20:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_21:
                result = R.color.secondaryTextColorTheme1;
                break;
            case THEME_22:
                result = R.color.secondaryTextColorTheme1;
                break;
            // Unknown ids reach here, so artist text for them gets 0 rather than the secondary
            // text resource.
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give tabTextColorDefaultTheme1, the resource for
     * unselected tab text.
     */
    public static int getColorTextTabDefault(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_2:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_3:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_4:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_5:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_6:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_7:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_8:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_9:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_10:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_11:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_12:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_13:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_14:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_15:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_16:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_17:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_18:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_19:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_20:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_21:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            case THEME_22:
                result = R.color.tabTextColorDefaultTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give tabTextColorSelectedTheme1, so the default and
     * selected tab colors are each fixed across themes.
     */
    public static int getColorTextTabSelected(int themeID) {
        // Stays 0 for an unknown theme, which is not a usable resource id for either tab state.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_2:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_3:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_4:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_5:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_6:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_7:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_8:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_9:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_10:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_11:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_12:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_13:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_14:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_15:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_16:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_17:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_18:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_19:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_20:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_21:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            case THEME_22:
                result = R.color.tabTextColorSelectedTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. It shares primaryTextColorTheme1 with getColorPrimaryText for all 22
     * themes; for example, themeID 12 returns the same id from both methods.
     */
    public static int getColorTextTitleSong(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_2:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_3:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_4:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_5:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_6:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_7:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_8:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_9:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_10:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_11:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_12:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_13:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_14:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_15:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_16:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_17:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_18:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_19:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_20:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_21:
                result = R.color.primaryTextColorTheme1;
                break;
            case THEME_22:
                result = R.color.primaryTextColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a resource id. All 22 themes give toolbarTextColorTheme1, while the toolbar
     * background from getColorCollapsingToolbar does change per theme.
     */
    public static int getColorTextToolbar(int themeID) {
        // Stays 0 for ids outside 1 to 22.
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_2:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_3:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_4:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_5:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_6:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_7:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_8:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_9:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_10:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_11:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_12:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_13:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_14:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_15:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_16:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_17:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_18:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_19:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_20:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_21:
                result = R.color.toolbarTextColorTheme1;
                break;
            case THEME_22:
                result = R.color.toolbarTextColorTheme1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the primary color resource id. Every valid theme returns primaryColorTheme1, so the
     * primary color does not vary with theme; unknown ids return 0 like the other resource
     * getters.
     */
    public static int getPrimaryColor(int themeID) {
        int result = 0;
        switch (themeID) {
            case THEME_1:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_2:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_3:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_4:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_5:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_6:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_7:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_8:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_9:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_10:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_11:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_12:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_13:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_14:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_15:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_16:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_17:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_18:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_19:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_20:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_21:
                result = R.color.primaryColorTheme1;
                break;
            case THEME_22:
                result = R.color.primaryColorTheme1;
                break;
            // Reached only for ids outside 1 to 22, leaving result at 0.
            default:
                break;
        }
        return result;
    }
}
