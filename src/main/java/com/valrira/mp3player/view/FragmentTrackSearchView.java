/*
 * Callbacks for track search: a finished load delivers Combination items, and a reset clears them.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.database.model.Combination;

import java.util.Collection;

public interface FragmentTrackSearchView {
    void onLoadFinished(Collection<Combination> combinationList);

    void onLoaderReset();
}
