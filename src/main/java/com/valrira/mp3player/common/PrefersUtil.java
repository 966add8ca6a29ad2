/*
 * Stores app settings and player state as key-value pairs through the Hawk storage library, with
 * one setter and getter pair per key. The class holds no data itself: every setter writes with
 * Hawk.put, and the matching getter reads the same key back, so values outlive the object and the
 * process. Each getter passes a default to Hawk.get for a missing key and wraps the read in a try
 * block. If the read throws, the getter returns its local initial value, which is not always the
 * same as that default. Callers reach the single shared object through getInstance.
 */
package com.valrira.mp3player.common;

import android.content.Context;

import com.valrira.mp3player.R;
import com.valrira.mp3player.database.model.Combination;
import com.orhanobut.hawk.Hawk;

public class PrefersUtil {

    /**
     * The keys the sort setters and getters below read and write.
     */
    public static final String VIDEO_SORT_ORDER = "video_sort_order";
    public static final String VIDEO_CURRENT_SORT_ORDER = "video_current_sort_order";
    public static final String VIDEO_SORT_STYLE = "video_sort_style";
    /**
     * Single lazily created instance; since it holds no state of its own, every method behaves the
     * same whichever instance is used.
     */
    private static PrefersUtil preferencesUtil;
    /**
     * Key prefix, not a full key: setCurrentVideo and getCurrentVideo append the caller's name to
     * it, so each name gets its own stored value.
     */
    private final String CURRENT_VIDEO = "currentVideo_";
    private final String SHOW_HIDDEN_FOLDER_DOTS = "showHiddenFolderDots";
    private final String SHOW_HIDDEN_FOLDER = "showHiddenFolder";
    private final String REMEMBER_BRIGHTNESS = "RememberBrightness";
    private final String REMEMBER_ASPECT = "RememberAspect";
    private final String REMEMBER_AUTO_PLAY_NEXT = "RememberAutoPlayNext";
    private final String REMEMBER_BACKGROUND_PLAY = "RememberBackgroundPlay";
    private final String REMEMBER_RESUME = "RememberResume";
    private final String FIRST_RUN = "firstRun";
    private final String ITEM_COMBINATION = "itemCombination";
    private final String ADS_INTERSTITIAL = "ads_interstitial";
    private final String ADS_BANNER = "ads_banner";
    private final String ACTIVE_ADS = "active_ads";
    private final String ADS_APP_OPEN = "ads_app_open";
    private final String ADS_TIME = "ads_time_interstitial";
    private final String ADS_TIME_PLAY = "ads_time_play";
    private final String UPDATE_URL = "update_url";
    private final String ABOUT_US = "about_us";
    private final String PIN_CODE = "pin_code";
    private final String EMAIL = "email";
    private final String IDFA = "idfa";
    private final String APP_LAUNCH = "app_launch";

    /**
     * Builds the instance on the first call and returns that same object on every later call; the
     * null check and the assignment run without a lock.
     */
    public static PrefersUtil getInstance() {
        if (preferencesUtil == null) {
            preferencesUtil = new PrefersUtil();
        }

        return preferencesUtil;
    }

    /*First Run*/
    public void setFirstRun(boolean b) {
        Hawk.put(FIRST_RUN, b);
    }

    /**
     * A missing key yields false. Any exception from Hawk.get is swallowed and the initial false
     * is returned, for example a ClassCastException when a non-boolean value was stored under this
     * key. The getters below all follow this pattern.
     */
    public boolean getFirstRun() {
        boolean res = false;
        try {
            res = Hawk.get(FIRST_RUN, false);
        } catch (Exception ignored) {

        }

        return res;
    }

/*Setting*/

    public void setShowHiddenFolderDot(boolean b) {
        Hawk.put(SHOW_HIDDEN_FOLDER_DOTS, b);
    }

    public boolean getShowHiddenFolderDot() {
        boolean res = false;
        try {
            res = Hawk.get(SHOW_HIDDEN_FOLDER_DOTS, false);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setShowHiddenFolder(boolean b) {
        Hawk.put(SHOW_HIDDEN_FOLDER, b);
    }

    public boolean getShowHiddenFolder() {
        boolean res = false;
        try {
            res = Hawk.get(SHOW_HIDDEN_FOLDER, false);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setRememberBrightness(boolean b) {
        Hawk.put(REMEMBER_BRIGHTNESS, b);
    }

    public boolean getRememberBrightness() {
        boolean res = false;
        try {
            res = Hawk.get(REMEMBER_BRIGHTNESS, false);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setRememberAspect(boolean b) {
        Hawk.put(REMEMBER_ASPECT, b);
    }

    public boolean getRememberAspect() {
        boolean res = false;
        try {
            res = Hawk.get(REMEMBER_ASPECT, false);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setRememberAutoPlayNext(boolean b) {
        Hawk.put(REMEMBER_AUTO_PLAY_NEXT, b);
    }

    /**
     * The Hawk default here is true, but res starts as false, so an unset key gives true while a
     * failed read gives false.
     */
    public boolean getRememberAutoPlayNext() {
        boolean res = false;
        try {
            res = Hawk.get(REMEMBER_AUTO_PLAY_NEXT, true);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setRememberBackgroundPlay(boolean b) {
        Hawk.put(REMEMBER_BACKGROUND_PLAY, b);
    }

    public boolean getRememberBackgroundPlay() {
        boolean res = false;
        try {
            res = Hawk.get(REMEMBER_BACKGROUND_PLAY, false);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setRememberResume(boolean b) {
        Hawk.put(REMEMBER_RESUME, b);
    }

    public boolean getRememberResume() {
        boolean res = false;
        try {
            res = Hawk.get(REMEMBER_RESUME, false);
        } catch (Exception ignored) {
        }
        return res;
    }

/*isPlaying*/

    public void setIsPlaying(boolean isPlaying) {
        // This key is a literal rather than a field, so the setter and getter must spell
        // "isPlaying" identically or they will read and write different entries.
        Hawk.put("isPlaying", isPlaying);
    }

    public boolean getIsPlaying() {
        boolean res = false;
        try {
            res = Hawk.get("isPlaying", false);
        } catch (Exception ignored) {
        }

        return res;
    }

/*Repeat*/

    public synchronized void setPlayerRepeat(boolean b) {
        Hawk.put("helperPlayerRepeat", b);
    }

    public boolean getPlayerRepeat() {
        boolean res = false;
        try {
            res = Hawk.get("helperPlayerRepeat", false);
        } catch (Exception ignored) {
        }

        return res;
    }

    /*Combination and CurrentPlayerQueue*/
    public void saveCombination(Combination combination) {
        // The whole Combination object goes to Hawk. getCombination returns null both when nothing
        // was saved and when the read fails, so callers must handle null.
        Hawk.put(ITEM_COMBINATION, combination);
    }

    public Combination getCombination() {
        Combination res = null;
        try {
            res = Hawk.get(ITEM_COMBINATION, null);
        } catch (Exception ignored) {
        }
        return res;
    }

    public void setCurrentPlayerQueue(int id) {
        Hawk.put("CurrentPlayerQueue", id);
    }

    public int getCurrentPlayerQueue() {
        int res = 0;
        try {
            res = Hawk.get("CurrentPlayerQueue", 0);
        } catch (Exception ignored) {
        }
        return res;
    }

    /*CurrentVideo*/
    public void setCurrentVideo(String mTitle, String title) {
        // For example, setCurrentVideo("Movies", "clip") stores "clip" under
        // "currentVideo_Movies"; a different mTitle writes a separate entry.
        Hawk.put(CURRENT_VIDEO + mTitle, title);
    }

    public String getCurrentVideo(String mTitle) {
        String value = null;
        try {
            // A missing key returns "", but a failed read leaves value as null, so callers can get
            // either empty result.
            value = Hawk.get(CURRENT_VIDEO + mTitle, "");
        } catch (Exception ignored) {
        }
        return value;
    }

    public synchronized void setIsTimer(boolean b) {
        Hawk.put("helperIsTimer", b);
    }

    public boolean getIsTimer() {
        boolean isTimer = false;
        try {
            isTimer = Hawk.get("helperIsTimer", false);
        } catch (Exception ignored) {

        }

        return isTimer;
    }

    /**
     * The timer index is kept as a String; getIndexTimer returns "" when it was never set.
     */
    public void setIndexTimer(String time) {
        Hawk.put("indexTimer", time);
    }

    public String getIndexTimer() {
        String value = null;
        try {
            value = Hawk.get("indexTimer", "");
        } catch (Exception ignored) {
        }
        return value;
    }

    public synchronized void setPlayerShuffle(boolean b) {
        Hawk.put("helperPlayerShuffle", b);
    }

    public boolean getPlayerShuffle() {
        boolean res = false;
        try {
            res = Hawk.get("helperPlayerShuffle", false);
        } catch (Exception ignored) {
        }

        return res;

    }

    public synchronized void setPlayerOrder(boolean b) {
        Hawk.put("helperIsOrder", b);
    }

    public boolean getPlayerOrder() {

        boolean res = false;
        try {
            res = Hawk.get("helperIsOrder", false);
        } catch (Exception ignored) {
        }

        return res;
    }

    // Sort and order

    public void setDynamicView(int view) {
        Hawk.put("dynamicView", view);
    }

    public int getDynamicView() {
        int view = 0;
        try {
            view = Hawk.get("dynamicView", 0);
        } catch (Exception ignored) {

        }

        return view;
    }

    public synchronized void setOnLongClick(boolean b) {
        Hawk.put("isOnClickLong", b);
    }

    public boolean getOnLongClick() {
        boolean res = false;
        try {
            res = Hawk.get("isOnClickLong", false);
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setFragmentType(String type) {
        Hawk.put("fragmentType", type);
    }

    public String getFragmentType() {
        // Falls back to "video" both when the key is unset and when the read fails.
        String fragmentType = "video";

        try {
            fragmentType = Hawk.get("fragmentType", "video");
        } catch (Exception ignored) {

        }

        return fragmentType;
    }

    public void setVideoSortOrder(String sortOrder) {
        Hawk.put(VIDEO_SORT_ORDER, sortOrder);
    }

    public String getVideoSortOrder() {
        // Falls back to "title ASC" for both an unset key and a failed read.
        String mSort = "title ASC";

        try {
            mSort = Hawk.get(VIDEO_SORT_ORDER, "title ASC");
        } catch (Exception ignored) {

        }

        return mSort;
    }

    public void setCurrentSortOrder(String sort) {
        Hawk.put(VIDEO_CURRENT_SORT_ORDER, sort);
    }

    /**
     * The fallback comes from the app's string resources, so context must be non-null. The
     * resource is read twice: once as the value kept on failure and once as Hawk's default for a
     * missing key.
     */
    public String getCurrentSortOrder(Context context) {
        String sort = context.getResources().getString(R.string.sortName);
        try {
            sort = Hawk.get(VIDEO_CURRENT_SORT_ORDER, context.getResources().getString(R.string.sortName));
        } catch (Exception ignored) {
        }
        return sort;
    }

    public void setSortStyle(String style) {
        Hawk.put(VIDEO_SORT_STYLE, style);
    }

    /**
     * Same scheme as getCurrentSortOrder, with the ascending-style resource string as the
     * fallback.
     */
    public String getSortStyle(Context context) {
        String sort = context.getResources().getString(R.string.sortStyleAsc);
        try {
            sort = Hawk.get(VIDEO_SORT_STYLE, context.getResources().getString(R.string.sortStyleAsc));
        } catch (Exception ignored) {
        }
        return sort;
    }

    public void setTypePermission(int b) {
        Hawk.put("typePermission", b);
    }

    public int getTypePermission() {
        // Starts from 1 rather than 0, so an unset or unreadable value gives 1.
        int res = 1;
        try {
            res = Hawk.get("typePermission", 1);
        } catch (Exception ignored) {
        }

        return res;
    }

    public void setActiveAds(String activeAds) {
        Hawk.put(ACTIVE_ADS, activeAds);
    }

    public String getActiveAds() {
        // An unset or unreadable value gives "off".
        String res = "off";
        try {
            res = Hawk.get(ACTIVE_ADS, "off");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAdsInterstitial(String adUnitId) {
        Hawk.put(ADS_INTERSTITIAL, adUnitId);
    }

    public String getAdsInterstitial() {
        // An empty string means no unit id is stored; the banner and app-open getters behave the
        // same way.
        String res = "";
        try {
            res = Hawk.get(ADS_INTERSTITIAL, "");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAdsBanner(String adUnitId) {
        Hawk.put(ADS_BANNER, adUnitId);
    }

    public String getAdsBanner() {
        String res = "";
        try {
            res = Hawk.get(ADS_BANNER, "");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAdsAppOpen(String adUnitId) {
        Hawk.put(ADS_APP_OPEN, adUnitId);
    }

    public String getAdsAppOpen() {
        String res = "";
        try {
            res = Hawk.get(ADS_APP_OPEN, "");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAdsTime(int adsTime) {
        Hawk.put(ADS_TIME, adsTime);
    }

    public int getAdsTime() {
        // Falls back to 10 when unset or unreadable; getAdsTimePlay below falls back to 1 instead.
        int res = 10;
        try {
            res = Hawk.get(ADS_TIME, 10);
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAdsTimePlay(int adsTimePlay) {
        Hawk.put(ADS_TIME_PLAY, adsTimePlay);
    }

    public int getAdsTimePlay() {
        int res = 1;
        try {
            res = Hawk.get(ADS_TIME_PLAY, 1);
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setPinCode(String pinCode) {
        Hawk.put(PIN_CODE, pinCode);
    }

    /**
     * An unset or unreadable PIN gives "", so callers cannot tell "no PIN" from "read failed".
     */
    public String getPinCode() {
        String pinCode = "";
        try {
            pinCode = Hawk.get(PIN_CODE, "");
        } catch (Exception ignored) {
        }
        return pinCode;
    }

    public void setEmail(String email) {
        Hawk.put(EMAIL, email);
    }

    public String getEmail() {
        String email = "";
        try {
            email = Hawk.get(EMAIL, "");
        } catch (Exception ignored) {
        }
        return email;
    }

    public void setIDFA(String idfa) {
        Hawk.put(IDFA, idfa);
    }

    public String getIDFA() {
        // Unlike the other getters, a failed read returns a fixed non-empty fallback string, while
        // a missing key still returns "".
        String idfa = "";
        try {
            idfa = Hawk.get(IDFA, "");
        } catch (Exception ignored) {
            idfa = "DXPlayer";
        }
        return idfa;
    }

    public void setUpdateUrl(String o) {
        Hawk.put(UPDATE_URL, o);
    }

    /**
     * Returns "" when no URL has been stored or the read fails.
     */
    public String getUpdateUrl() {
        String res = "";
        try {
            res = Hawk.get(UPDATE_URL, "");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAboutUs(String aboutUs) {
        Hawk.put(ABOUT_US, aboutUs);
    }

    public String getAboutUs() {
        String res = "";
        try {
            res = Hawk.get(ABOUT_US, "");
        } catch (Exception ignored) {

        }

        return res;
    }

    public void setAppLaunch(int appLaunch) {
        Hawk.put(APP_LAUNCH, appLaunch);
    }

    public int getAppLaunch() {
        // Returns 0 when never set or unreadable; setAppLaunch overwrites the value and does not
        // add to it.
        int res = 0;
        try {
            res = Hawk.get(APP_LAUNCH, 0);
        } catch (Exception ignored) {
        }
        return res;
    }


}
