/*
 * Callbacks for a track load: finished with Combination items, or reset to clear the shown data.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.database.model.Combination;

import java.util.Collection;

public interface FragmentTracksView {

    void onLoadFinished(Collection<Combination> combinationList);

    void onLoaderReset();
}
