/*
 * Presenter contract: start loading the folder list for its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentFolderTracksPresenter {
    void getFolderAudio();
}
