/*
 * Builds the row list for one playlist screen from the stored Combination entries that
 * CombinationRealmRepository returns for a playlist ID. The result always starts with one
 * ITEM_TYPE_TWO row, followed by one new ITEM_TYPE_ONE Combination per stored entry, in the
 * repository's order.
 */
package com.valrira.mp3player.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.adapter.CombinationPlaylistAdapter;
import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AudioFromPlaylistLoader extends BaseAsyncTaskLoader<Collection<Combination>> {

    private final Long playlistID;

    private final CombinationRealmRepository combinationRealmRepository;


    public AudioFromPlaylistLoader(@NonNull Context context, Long playlistID) {
        super(context);
        this.playlistID = playlistID;
        // The repository is built once per loader from the constructor's context and is reused by
        // each load.
        combinationRealmRepository = new CombinationRealmRepository(context);
    }

    @Nullable
    @Override
    public Collection<Combination> loadInBackground() {
        List<Combination> combinationList = combinationRealmRepository.getByPlaylistID(playlistID);
        ArrayList<Combination> combinations = new ArrayList();
        // header row first, then one data row per stored entry
        combinations.add(new Combination(CombinationPlaylistAdapter.ITEM_TYPE_TWO));
        // With an empty list only the header row is returned, so the result never has fewer than
        // one element; three stored entries give four elements.
        if (combinationList.size() > 0) {
            for (Combination combination : combinationList) {
                // Each entry's fields are copied into a fresh Combination with ITEM_TYPE_ONE set,
                // and the stored object is left unchanged. A field added to Combination is not
                // carried over unless a setter call is added here.
                Combination copy = new Combination();
                copy.setViewType(CombinationPlaylistAdapter.ITEM_TYPE_ONE);
                copy.setType(combination.getType());
                copy.setId(combination.getId());
                copy.setPlayListID(combination.getPlayListID());
                copy.setCombiID(combination.getCombiID());
                copy.setAlbum(combination.getAlbum());
                copy.setArt_uri(combination.getArt_uri());
                copy.setAssetFileStringUri(combination.getAssetFileStringUri());
                copy.setArtist(combination.getArtist());
                copy.setDate_added(combination.getDate_added());
                copy.setDate_modified(combination.getDate_modified());
                copy.setDate_taken(combination.getDate_taken());
                copy.setCombiDuration(combination.getCombiDuration());
                copy.setFilePath(combination.getFilePath());
                copy.setComniName(combination.getComniName());
                copy.setTitle(combination.getTitle());
                copy.setCombiSize(combination.getCombiSize());
                combinations.add(copy);
            }
        }

        return combinations;
    }


}
