/*
 * Presenter contract: start loading the artist list for its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentArtistsTracksPresenter {
    void getArtistsAudio();
}
