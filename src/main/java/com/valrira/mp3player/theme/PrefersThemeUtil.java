/*
 * Stores and reads the chosen app theme id and player theme id in Hawk key-value storage, behind a
 * lazily created shared instance.
 */
package com.valrira.mp3player.theme;

import com.orhanobut.hawk.Hawk;

public class PrefersThemeUtil {
    private final String THEME_ID = "theme_id";
    private final String THEME_PLAYER_ID = "theme_player_id";
    /**
     * Instances hold no state besides the two constant keys, so every instance reads and writes
     * the same Hawk entries.
     */
    private static PrefersThemeUtil preferencesUtil;
    public PrefersThemeUtil()  {
    }
    public static  PrefersThemeUtil getInstance() {
        if (preferencesUtil == null) {
            preferencesUtil = new PrefersThemeUtil();
        }
        return preferencesUtil;
    }
    /**
     * Hawk.put replaces any stored value. The id is not checked against the 1 to 22 range that the
     * color getters handle.
     */
    public void setThemeId(int themeId){
        Hawk.put(THEME_ID,themeId);
    }
    public int getThemeId(){
        int themeId = ThemeManager.THEME_1;
        // Falls back to THEME_1 when the key is absent or the read throws.
        try {
            themeId = Hawk.get(THEME_ID, ThemeManager.THEME_1);
        } catch (Exception e) {
        }
        return themeId;
    }

    public void setThemePlayerId(int themePlayerId) {
        Hawk.put(THEME_PLAYER_ID,themePlayerId);
    }
    public int getThemePlayerId() {
        try {
            // Returns 2 when the key is absent, but 1 when the read throws, so the two fallbacks
            // differ.
            return Hawk.get(THEME_PLAYER_ID,2);
        } catch (Exception ignored) {
            return 1;
        }
    }
}
