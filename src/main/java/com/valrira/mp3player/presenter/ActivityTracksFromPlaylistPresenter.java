/*
 * Presenter contract: load the tracks that belong to one playlist id.
 */
package com.valrira.mp3player.presenter;

public interface ActivityTracksFromPlaylistPresenter {
    void getTracks(long playListId);
}
