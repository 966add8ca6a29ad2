/*
 * Presenter contract: start loading the genre list for its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentGenresTracksPresenter {
    void getGenresAudio();
}
