/*
 * Presenter contract: start loading the tracks shown by its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentTracksPresenter {
    void getTracks();
}
