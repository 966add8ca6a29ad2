/*
 * Loads the folder list under loader id 5 and passes it to the view. getFolderAudio starts the
 * loader, or restarts it if one is still registered. It passes no arguments because
 * FolderAudioLoader needs only the context. onLoadFinished delivers the collection and destroys
 * the loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.loader.FolderAudioLoader;
import com.valrira.mp3player.model.FolderAudioContent;
import com.valrira.mp3player.presenter.FragmentFolderTracksPresenter;
import com.valrira.mp3player.view.FragmentFolderTracksView;

import java.util.Collection;

public class FragmentFolderTracksPresenterImpl implements FragmentFolderTracksPresenter, LoaderManager.LoaderCallbacks<Collection<FolderAudioContent>> {

    private final Context mContext;
    private static final int MUSIC_LOADER_ID = 5;
    private final FragmentFolderTracksView view;
    private final LoaderManager loaderManager;

    public FragmentFolderTracksPresenterImpl(Context context, FragmentFolderTracksView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    @Override
    public void getFolderAudio() {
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
    public Loader<Collection<FolderAudioContent>> onCreateLoader(int id, Bundle args) {
        if (id == MUSIC_LOADER_ID) {
            return new FolderAudioLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<FolderAudioContent>> loader, Collection<FolderAudioContent> data) {
        view.getFolderTracksSuccess(data);
        // Destroying after delivery forces the next getFolderAudio call to query afresh rather
        // than reuse cached results.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<FolderAudioContent>> loader) {

    }
}
