package com.valrira.mp3player.common.Callback;

import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;

/**
 * A list screen hands the item its user picked to the activity that hosts it.
 */
public interface CallBackListener {
    void onCallBackCombinationPlaylist(Long idPlaylist, String title, String path);
    void onCallBackVideoFolder(String nameFolderVideo, String path, int numberVideoOfFolder);
    void onCallBackAudioFolder(String folderPath, String folderName, String typeFrom);
    void onCallBackChooseCombination(ArrayList<Combination> combinations, Combination combination, String action, String selectMode);
}
