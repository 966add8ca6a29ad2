/*
 * Callbacks for a track load: finished with Combination items, reset, or an error with no details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.database.model.Combination;

import java.util.Collection;

public interface FragmentTracksTestView {
    void onLoadFinished(Collection<Combination> combinationList);

    void onLoaderReset();

    void getTracksError();
}
