/*
 * Callbacks for a track load: an ArrayList of Combination items on success, or an error.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;

public interface FragmentTracksViewCopy {

    void getTracksSuccess(ArrayList<Combination> combinationList);

    void getTracksError();
}
