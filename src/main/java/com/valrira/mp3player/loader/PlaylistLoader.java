/*
 * Reads every playlist the Realm repository returns, on the loader's background thread, and hands
 * back new PlaylistContent objects that hold only the ID, name and art URI of each.
 */
package com.valrira.mp3player.loader;

import android.content.Context;

import com.valrira.mp3player.base.BaseAsyncTaskLoader;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistLoader extends BaseAsyncTaskLoader<Collection<PlaylistContent>> {
    private final PlaylistRealmRepository repository;

    public PlaylistLoader(Context context) {
        super(context);
        repository = new PlaylistRealmRepository(context);
    }

    @Override
    public Collection<PlaylistContent> loadInBackground() {
        List<PlaylistContent> storedPlaylists = repository.getAll();

        List<PlaylistContent> mapped = new ArrayList<>();
        if (storedPlaylists.size() > 0) {
            for (PlaylistContent content : storedPlaylists) {
                // Fresh instances are built field by field instead of returning the repository's
                // objects, so the result carries just these three values; an empty repository
                // gives an empty list.
                PlaylistContent copy = new PlaylistContent();
                copy.setPlayListID(content.getPlayListID());
                copy.setPlayListName(content.getPlayListName());
                copy.setArt_uri(content.getArt_uri());
                mapped.add(copy);
            }
        }
        return mapped;
    }
}
