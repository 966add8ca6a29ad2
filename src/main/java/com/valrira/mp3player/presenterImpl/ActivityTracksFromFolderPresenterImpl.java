/*
 * Loads Combination rows for a folder path or another grouping and hands them to the view.
 * getTracks packs the path and type into a Bundle and starts or restarts the loader with it.
 * onCreateLoader then picks the loader class from the type. onLoadFinished delivers the data and
 * destroys the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.MusicFormFolderLoader;
import com.valrira.mp3player.loader.MusicFromOtherLoader;
import com.valrira.mp3player.presenter.ActivityTracksFromFolderPresenter;
import com.valrira.mp3player.view.ActivityTracksFromFolderView;

import java.util.Collection;

/**
 * Loads tracks for a folder or another grouping through loader id 1. The presenters here each use
 * a different id (1 to 9), so they stay apart if they share a LoaderManager.
 */
public class ActivityTracksFromFolderPresenterImpl implements ActivityTracksFromFolderPresenter, LoaderManager.LoaderCallbacks<Collection<Combination>> {

    private final Context mContext;
    private final ActivityTracksFromFolderView view;
    private final LoaderManager loaderManager;
    private static final int MUSIC_LOADER_ID = 1;
    /**
     * Bundle keys: onCreateLoader reads back exactly the keys that getTracks writes.
     */
    private static final String ARG_PATH = "folderPath";
    private static final String ARG_TYPE = "type";

    public ActivityTracksFromFolderPresenterImpl(Context context, ActivityTracksFromFolderView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    @Override
    public void getTracks(String path, String type) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TYPE, type);
        loadMusicFromFolder(args);
    }

    private void loadMusicFromFolder(Bundle args) {
        // A loader still exists only while an earlier load is unfinished. restartLoader then
        // replaces it so the new args take effect; initLoader would reuse it and ignore them.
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
            String path = args.getString(ARG_PATH);
            String type = args.getString(ARG_TYPE);
            // Only the exact string folder selects MusicFormFolderLoader. Any other type,
            // including different case, goes to MusicFromOtherLoader with the type passed along.
            if (type.equals("folder"))
                return new MusicFormFolderLoader(mContext, path);
            else return new MusicFromOtherLoader(mContext, path, type);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> data) {
        view.getTracksSuccess(data);
        // Destroying after delivery means the next getTracks call finds no loader and starts fresh
        // through initLoader.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {

    }
}
