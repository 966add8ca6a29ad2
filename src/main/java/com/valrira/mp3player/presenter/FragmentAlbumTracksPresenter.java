/*
 * Presenter contract: start loading the album list for its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentAlbumTracksPresenter {
    void getAlbumAudio();
}
