/*
 * Callbacks for playlist listing: PlaylistContent items on success, or an error with no details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.model.PlaylistContent;

import java.util.Collection;

public interface FragmentPlaylistView {

    void getPlaylistSuccess(Collection<PlaylistContent> playlistContentList);

    void getPlaylistError();
}
