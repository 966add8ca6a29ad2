package com.valrira.mp3player.common.Callback;

import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;

/**
 * Each callback names the fragment it came from in currentFragment. The two combination callbacks
 * also pass the search string.
 */
public interface CallBackListener {
    void onCallBackCombinationPlaylist(Long id,String currentFragment, String search);
    void onCallBackVideoFolder( String currentFragment, String Id, int numberVideo);
    void onCallBackAudioFolder( String currentFragment, String Id, String albumArtUri);
    void onCallBackChooseCombination(ArrayList<Combination> listCombiSelected, Combination combination,String currentFragment, String search);
}
