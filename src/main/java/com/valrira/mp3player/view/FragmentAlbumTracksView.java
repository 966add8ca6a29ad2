/*
 * Callbacks for album track loading: AlbumAudioContent items on success, or an error with no
 * details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.model.AlbumAudioContent;

import java.util.Collection;

public interface FragmentAlbumTracksView {

    void getAlbumTracksSuccess(Collection<AlbumAudioContent> audios);

    void getTracksError();
}
