/*
 * Callbacks for playlist track loading: a collection of Combination tracks on success, or an
 * error.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.database.model.Combination;

import java.util.Collection;

public interface ActivityTracksFromPlaylistView {

    void getTracksSuccess(Collection<Combination> combinationList);

    void getTracksError();
}
