/*
 * Loads the playlists under loader id 7 and passes them to the view. getPlaylist starts the
 * loader, or restarts it if one is still registered. It passes no arguments because PlaylistLoader
 * needs only the context. onLoadFinished delivers the collection and destroys the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.loader.PlaylistLoader;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.presenter.FragmentPlaylistPresenter;
import com.valrira.mp3player.view.FragmentPlaylistView;

import java.util.Collection;

public class FragmentPlaylistPresenterImpl implements FragmentPlaylistPresenter, LoaderManager.LoaderCallbacks<Collection<PlaylistContent>> {

    private final Context mContext;
    private static final int MUSIC_LOADER_ID = 7;
    private final FragmentPlaylistView view;
    private final LoaderManager loaderManager;

    public FragmentPlaylistPresenterImpl(Context context, FragmentPlaylistView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }


    @Override
    public void getPlaylist() {
        loadMusic();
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

    @NonNull
    @Override
    public Loader<Collection<PlaylistContent>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            return new PlaylistLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<PlaylistContent>> loader, Collection<PlaylistContent> data) {
        view.getPlaylistSuccess(data);
        // Destroying after delivery forces the next getPlaylist call to query afresh rather than
        // reuse cached results.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<PlaylistContent>> loader) {

    }
}
