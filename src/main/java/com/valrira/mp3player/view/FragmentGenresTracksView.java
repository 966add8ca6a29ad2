/*
 * Callbacks for genre listing: GenresAudioContent items on success, or an error with no details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.model.GenresAudioContent;

import java.util.Collection;

public interface FragmentGenresTracksView {

    void getGenresTracksSuccess(Collection<GenresAudioContent> genresTracks);

    void getTracksError();
}
