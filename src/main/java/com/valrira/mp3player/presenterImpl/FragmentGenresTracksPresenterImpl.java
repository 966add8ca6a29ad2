/*
 * Loads the genre list under loader id 6 and passes it to the view. getGenresAudio starts the
 * loader, or restarts it if one is still registered. It passes no arguments because
 * GenresAudioLoader needs only the context. onLoadFinished delivers the collection and destroys
 * the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.loader.GenresAudioLoader;
import com.valrira.mp3player.model.GenresAudioContent;
import com.valrira.mp3player.presenter.FragmentGenresTracksPresenter;
import com.valrira.mp3player.view.FragmentGenresTracksView;

import java.util.Collection;

public class FragmentGenresTracksPresenterImpl implements FragmentGenresTracksPresenter, LoaderManager.LoaderCallbacks<Collection<GenresAudioContent>> {

    private final Context mContext;
    private static final int MUSIC_LOADER_ID = 6;
    private final FragmentGenresTracksView view;
    private final LoaderManager loaderManager;

    public FragmentGenresTracksPresenterImpl(Context context, FragmentGenresTracksView view, LoaderManager loaderManager) {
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
    public void getGenresAudio() {
        loadMusic();
    }

    @NonNull
    @Override
    public Loader<Collection<GenresAudioContent>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            return new GenresAudioLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<GenresAudioContent>> loader, Collection<GenresAudioContent> data) {
        view.getGenresTracksSuccess(data);
        // Destroying after delivery forces the next getGenresAudio call to query afresh rather
        // than reuse cached results.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<GenresAudioContent>> loader) {

    }
}
