/*
 * Presenter contract: start loading the playlists for its view.
 */
package com.valrira.mp3player.presenter;

public interface FragmentPlaylistPresenter {
    void getPlaylist();
}
