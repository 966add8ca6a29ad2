/*
 * Loads the tracks of one playlist as Combination rows under loader id 2. getTracks stores the id
 * in a Bundle and starts or restarts the loader with it. onLoadFinished passes the data to the
 * view and destroys the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.AudioFromPlaylistLoader;
import com.valrira.mp3player.presenter.ActivityTracksFromPlaylistPresenter;
import com.valrira.mp3player.view.ActivityTracksFromPlaylistView;

import java.util.Collection;

public class ActivityTracksFromPlaylistPresenterImpl implements ActivityTracksFromPlaylistPresenter, LoaderManager.LoaderCallbacks<Collection<Combination>> {

    private final Context mContext;
    private final ActivityTracksFromPlaylistView view;
    private final LoaderManager loaderManager;
    private static final int MUSIC_LOADER_ID = 2;
    private static final String ARG_PLAYLIST_ID = "playlistID";

    public ActivityTracksFromPlaylistPresenterImpl(Context context,
                                                   ActivityTracksFromPlaylistView view,
                                                   LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    @Override
    public void getTracks(long playlistID) {
        Bundle args = new Bundle();
        args.putLong(ARG_PLAYLIST_ID, playlistID);
        loadAudioFromPlaylist(args);
    }

    private void loadAudioFromPlaylist(Bundle args) {
        // A loader is found here only if an earlier load is still running. restartLoader swaps in
        // the new playlist id, while initLoader would keep the old args.
        Loader loader = loaderManager.getLoader(MUSIC_LOADER_ID);
        if (loader == null) {
            loaderManager.initLoader(MUSIC_LOADER_ID, args, this);
        } else {
            loaderManager.restartLoader(MUSIC_LOADER_ID, args, this);
        }
    }

    @NonNull
    @Override
    public Loader<Collection<Combination>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            // The id is read from the Bundle rather than a field, so each restart loads the
            // playlist that was last requested.
            long playlistID = args.getLong(ARG_PLAYLIST_ID);
            return new AudioFromPlaylistLoader(mContext, playlistID);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> data) {
        view.getTracksSuccess(data);
        // Destroying the loader makes every getTracks call run a new query instead of returning
        // cached results.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {

    }
}
