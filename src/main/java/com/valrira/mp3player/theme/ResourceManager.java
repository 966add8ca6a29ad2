package com.valrira.mp3player.theme;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.valrira.mp3player.R;

/**
 * Theme resources: resolves colour resource IDs (such as those ColorManager returns) and maps a
 * theme ID from THEME_1 to THEME_22 to drawable resource IDs. Every theme is dark with light
 * text, so all themes share one set of icons; only the screen background differs.
 */
public class ResourceManager {

    /**
     * Resolved ARGB value of a colour resource, read through the given context's theme.
     */
    public static int getColor(Context context, @ColorRes int color) {
        return ContextCompat.getColor(context, color);
    }

    /**
     * Full-screen background of a themed screen, used with setBackgroundResource: a gradient from
     * the theme's toolbar colour down to its bottom player colour. Any other ID yields 0, which
     * clears the background.
     */
    public static int getDrawableViewContainer(int themeID) {
        int result = 0;
        switch (themeID) {
            case ColorManager.THEME_1:
                result = R.drawable.rm_bg_view_container_theme1;
                break;
            case ColorManager.THEME_2:
                result = R.drawable.rm_bg_view_container_theme2;
                break;
            case ColorManager.THEME_3:
                result = R.drawable.rm_bg_view_container_theme3;
                break;
            case ColorManager.THEME_4:
                result = R.drawable.rm_bg_view_container_theme4;
                break;
            case ColorManager.THEME_5:
                result = R.drawable.rm_bg_view_container_theme5;
                break;
            case ColorManager.THEME_6:
                result = R.drawable.rm_bg_view_container_theme6;
                break;
            case ColorManager.THEME_7:
                result = R.drawable.rm_bg_view_container_theme7;
                break;
            case ColorManager.THEME_8:
                result = R.drawable.rm_bg_view_container_theme8;
                break;
            case ColorManager.THEME_9:
                result = R.drawable.rm_bg_view_container_theme9;
                break;
            case ColorManager.THEME_10:
                result = R.drawable.rm_bg_view_container_theme10;
                break;
            case ColorManager.THEME_11:
                result = R.drawable.rm_bg_view_container_theme11;
                break;
            case ColorManager.THEME_12:
                result = R.drawable.rm_bg_view_container_theme12;
                break;
            case ColorManager.THEME_13:
                result = R.drawable.rm_bg_view_container_theme13;
                break;
            case ColorManager.THEME_14:
                result = R.drawable.rm_bg_view_container_theme14;
                break;
            case ColorManager.THEME_15:
                result = R.drawable.rm_bg_view_container_theme15;
                break;
            case ColorManager.THEME_16:
                result = R.drawable.rm_bg_view_container_theme16;
                break;
            case ColorManager.THEME_17:
                result = R.drawable.rm_bg_view_container_theme17;
                break;
            case ColorManager.THEME_18:
                result = R.drawable.rm_bg_view_container_theme18;
                break;
            case ColorManager.THEME_19:
                result = R.drawable.rm_bg_view_container_theme19;
                break;
            case ColorManager.THEME_20:
                result = R.drawable.rm_bg_view_container_theme20;
                break;
            case ColorManager.THEME_21:
                result = R.drawable.rm_bg_view_container_theme21;
                break;
            case ColorManager.THEME_22:
                result = R.drawable.rm_bg_view_container_theme22;
                break;
        }
        return result;
    }

    /**
     * The "more" button of a list row.
     */
    public static int getDrawableIconMoreSelect(int themeID) {
        return R.drawable.rm_icon_more_select;
    }

    /**
     * The toolbar back arrow.
     */
    public static int getDrawableIconToolbarBack(int themeID) {
        return R.drawable.rm_icon_toolbar_back;
    }

    /**
     * The toolbar search button.
     */
    public static int getDrawableIconSearch(int themeID) {
        return R.drawable.rm_icon_search;
    }

    /**
     * The toolbar overflow (more) button.
     */
    public static int getDrawableIconSettingMore(int themeID) {
        return R.drawable.rm_icon_setting_more;
    }

    /**
     * The toolbar skin (theme) button.
     */
    public static int getDrawableIconSettingTheme(int themeID) {
        return R.drawable.rm_icon_setting_theme;
    }

    /**
     * The shuffle label at the head of a playlist.
     */
    public static int getDrawableIconShuffleLabel(int themeID) {
        return R.drawable.rm_icon_shuffle_label;
    }

    /**
     * The mini player's play-queue button.
     */
    public static int getDrawableIconPlaylistBottomPlayer(int themeID) {
        return R.drawable.rm_icon_playlist_bottom_player;
    }

    /**
     * The mini player's button while paused.
     */
    public static int getDrawableIconPlayBottomPlayer(int themeID) {
        return R.drawable.rm_icon_play_bottom_player;
    }

    /**
     * The mini player's button while playing.
     */
    public static int getDrawableIconPauseBottomPlayer(int themeID) {
        return R.drawable.rm_icon_pause_bottom_player;
    }

    /**
     * The mini player's next button.
     */
    public static int getDrawableIconNextBottomPlayer(int themeID) {
        return R.drawable.rm_icon_next_bottom_player;
    }
}
