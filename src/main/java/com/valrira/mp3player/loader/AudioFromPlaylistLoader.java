package com.valrira.mp3player.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds the list rows for one playlist from the Realm store. The first row is a header, followed
 * by the stored entries.
 */
public class AudioFromPlaylistLoader extends BaseAsyncTaskLoader<Collection<Combination>> {

    private final Long playlistID;

    private final CombinationRealmRepository combinationRealmRepository;


    public AudioFromPlaylistLoader(@NonNull Context context, Long playlistID) {
        super(context);
        this.playlistID = playlistID;
        combinationRealmRepository = new CombinationRealmRepository(context);
    }

    @Nullable
    @Override
    public Collection<Combination> loadInBackground() {
        List<Combination> combinationList = combinationRealmRepository.getByPlaylistID(playlistID);
        ArrayList<Combination> combinations = new ArrayList();
        // header row first, then one data row per stored entry
        combinations.add(new Combination(1));
        // With no stored entries, the result is the header row alone (size 1).
        if (combinationList.size() > 0) {
            for (Combination combination : combinationList) {
                // Each entry is copied field by field into a new object with viewType 0. A field
                // added to Combination is not carried over unless it is copied here too.
                Combination combination1 = new Combination();
                combination1.setViewType(0);
                combination1.setType(combination.getType());
                combination1.setId(combination.getId());
                combination1.setPlayListID(combination.getPlayListID());
                combination1.setCombiID(combination.getCombiID());
                combination1.setAlbum(combination.getAlbum());
                combination1.setArt_uri(combination.getArt_uri());
                combination1.setAssetFileStringUri(combination.getAssetFileStringUri());
                combination1.setArtist(combination.getArtist());
                combination1.setDate_added(combination.getDate_added());
                combination1.setDate_modified(combination.getDate_modified());
                combination1.setDate_taken(combination.getDate_taken());
                combination1.setCombiDuration(combination.getCombiDuration());
                combination1.setFilePath(combination.getFilePath());
                combination1.setComniName(combination.getComniName());
                combination1.setTitle(combination.getTitle());
                combination1.setCombiSize(combination.getCombiSize());
                combinations.add(combination1);
            }
        }

        return combinations;
    }


}
