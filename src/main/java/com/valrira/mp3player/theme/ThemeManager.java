/*
 * Maps a numeric theme style to an Android style resource id for the app's themes. The THEME_1 to
 * THEME_22 constants are the only inputs getThemeId recognises, and each one selects the
 * AppTheme_Theme style with the same number. The lookup is a plain switch with no state and no
 * side effects, so it can be called from anywhere in any order. Any number outside 1 to 22 matches
 * no case, and the method then returns 0 rather than a style id. Callers that persist or pass
 * around a theme choice should therefore store one of these constants, not the resource id, and
 * check for 0 before applying the result.
 */
package com.valrira.mp3player.theme;

import com.valrira.mp3player.R;

public class ThemeManager {

    /**
     * Each constant's value equals its suffix, so THEME_1 through THEME_22 cover exactly the range
     * 1 to 22 that getThemeId accepts.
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
    public static final int THEME_22 = 22;


    /**
     * Resolves a theme number to the matching R.style id; for example, 5 matches THEME_5 and
     * returns R.style.AppTheme_Theme5.
     */
    public static int getThemeId(int themeStyle) {

        // Stays 0 when no case matches, for example for 0, 23 or a negative number, so 0 is what
        // callers get for an unknown theme.
        int themeId = 0;

        // There is no default branch, so an unmatched value simply falls through and leaves
        // themeId at 0.
        switch (themeStyle) {
            case THEME_1:
                themeId = R.style.AppTheme_Theme1;
                break;
            case THEME_2:
                themeId = R.style.AppTheme_Theme2;
                break;
            case THEME_3:
                themeId = R.style.AppTheme_Theme3;
                break;
            case THEME_4:
                themeId = R.style.AppTheme_Theme4;
                break;
            case THEME_5:
                themeId = R.style.AppTheme_Theme5;
                break;
            case THEME_6:
                themeId = R.style.AppTheme_Theme6;
                break;
            case THEME_7:
                themeId = R.style.AppTheme_Theme7;
                break;
            case THEME_8:
                themeId = R.style.AppTheme_Theme8;
                break;
            case THEME_9:
                themeId = R.style.AppTheme_Theme9;
                break;
            case THEME_10:
                themeId = R.style.AppTheme_Theme10;
                break;
            case THEME_11:
                themeId = R.style.AppTheme_Theme11;
                break;
            case THEME_12:
                themeId = R.style.AppTheme_Theme12;
                break;
            case THEME_13:
                themeId = R.style.AppTheme_Theme13;
                break;
            case THEME_14:
                themeId = R.style.AppTheme_Theme14;
                break;
            case THEME_15:
                themeId = R.style.AppTheme_Theme15;
                break;
            case THEME_16:
                themeId = R.style.AppTheme_Theme16;
                break;
            case THEME_17:
                themeId = R.style.AppTheme_Theme17;
                break;
            case THEME_18:
                themeId = R.style.AppTheme_Theme18;
                break;
            case THEME_19:
                themeId = R.style.AppTheme_Theme19;
                break;
            case THEME_20:
                themeId = R.style.AppTheme_Theme20;
                break;
            case THEME_21:
                themeId = R.style.AppTheme_Theme21;
                break;
            case THEME_22:
                themeId = R.style.AppTheme_Theme22;
                break;

        }

        return themeId;
    }
}
