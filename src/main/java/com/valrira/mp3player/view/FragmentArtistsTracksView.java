/*
 * Callbacks for artist track loading: ArtistsAudioContent items on success, or an error with no
 * details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.model.ArtistsAudioContent;

import java.util.Collection;

public interface FragmentArtistsTracksView {

    void getArtistsTracksSuccess(Collection<ArtistsAudioContent> audios);

    void getTracksError();
}
