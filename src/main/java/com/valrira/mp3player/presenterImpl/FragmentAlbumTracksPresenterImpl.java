/*
 * Loads the album list under loader id 3 and passes it to the view. getAlbumAudio starts the
 * loader, or restarts it if one is still registered. It passes no arguments because
 * AlbumAudioLoader needs only the context. onLoadFinished delivers the collection and destroys the
 * loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.loader.AlbumAudioLoader;
import com.valrira.mp3player.model.AlbumAudioContent;
import com.valrira.mp3player.presenter.FragmentAlbumTracksPresenter;
import com.valrira.mp3player.view.FragmentAlbumTracksView;

import java.util.Collection;

public class FragmentAlbumTracksPresenterImpl implements FragmentAlbumTracksPresenter, LoaderManager.LoaderCallbacks<Collection<AlbumAudioContent>> {

    private final Context mContext;
    private static final int MUSIC_LOADER_ID = 3;
    private final FragmentAlbumTracksView view;
    private final LoaderManager loaderManager;

    public FragmentAlbumTracksPresenterImpl(Context context, FragmentAlbumTracksView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    private void loadMusic() {
        // This is non-null only while an earlier load is still running, because onLoadFinished
        // destroys the loader. restartLoader then replaces it with a new one.
        Loader loader = loaderManager.getLoader(MUSIC_LOADER_ID);
        if (loader == null) {
            loaderManager.initLoader(MUSIC_LOADER_ID, null, this);
        } else {
            loaderManager.restartLoader(MUSIC_LOADER_ID, null, this);
        }
    }

    @Override
    public void getAlbumAudio() {
        loadMusic();
    }

    @NonNull
    @Override
    public Loader<Collection<AlbumAudioContent>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            return new AlbumAudioLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<AlbumAudioContent>> loader, Collection<AlbumAudioContent> data) {
        view.getAlbumTracksSuccess(data);
        // Destroying here means each getAlbumAudio call queries again instead of receiving cached
        // data.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<AlbumAudioContent>> loader) {

    }
}
