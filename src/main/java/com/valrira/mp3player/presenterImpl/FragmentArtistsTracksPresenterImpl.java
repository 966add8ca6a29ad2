/*
 * Loads the artist list under loader id 4 and passes it to the view. getArtistsAudio starts the
 * loader, or restarts it if one is still registered. It passes no arguments because
 * ArtistsAudioLoader needs only the context. onLoadFinished delivers the collection and destroys
 * the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.loader.ArtistsAudioLoader;
import com.valrira.mp3player.model.ArtistsAudioContent;
import com.valrira.mp3player.presenter.FragmentArtistsTracksPresenter;
import com.valrira.mp3player.view.FragmentArtistsTracksView;

import java.util.Collection;

public class FragmentArtistsTracksPresenterImpl implements FragmentArtistsTracksPresenter, LoaderManager.LoaderCallbacks<Collection<ArtistsAudioContent>> {

    private final Context mContext;
    private static final int MUSIC_LOADER_ID = 4;
    private final FragmentArtistsTracksView view;
    private final LoaderManager loaderManager;

    public FragmentArtistsTracksPresenterImpl(Context context, FragmentArtistsTracksView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    private void loadMusic() {
        // This is non-null only while an earlier load is unfinished, since onLoadFinished destroys
        // the loader. restartLoader then discards that load for a new one.
        Loader loader = loaderManager.getLoader(MUSIC_LOADER_ID);
        if (loader == null) {
            loaderManager.initLoader(MUSIC_LOADER_ID, null, this);
        } else {
            loaderManager.restartLoader(MUSIC_LOADER_ID, null, this);
        }
    }

    @Override
    public void getArtistsAudio() {
        loadMusic();
    }

    @NonNull
    @Override
    public Loader<Collection<ArtistsAudioContent>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            return new ArtistsAudioLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<ArtistsAudioContent>> loader, Collection<ArtistsAudioContent> data) {
        view.getArtistsTracksSuccess(data);
        // Destroying after delivery forces the next getArtistsAudio call to query afresh rather
        // than reuse cached results.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<ArtistsAudioContent>> loader) {

    }
}
