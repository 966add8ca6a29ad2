/*
 * Loads the device's track list through the AndroidX loader framework and passes it to a
 * FragmentTracksView. A call to getTracks starts or restarts the loader under one fixed id. The
 * LoaderManager then calls onCreateLoader to build a MusicLoader. onLoadFinished hands the
 * collection to the view and destroys the loader, so the next getTracks begins with a fresh
 * loader.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.MusicLoader;
import com.valrira.mp3player.presenter.FragmentTracksPresenter;
import com.valrira.mp3player.view.FragmentTracksView;
import com.valrira.mp3player.widget.Media.AudioGet;
import com.valrira.mp3player.widget.Media.MediaFacer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentTracksPresenterImpl implements FragmentTracksPresenter, LoaderManager.LoaderCallbacks<Collection<Combination>> {
    private final LoaderManager loaderManager;
    /**
     * The same id is used by getLoader, initLoader, restartLoader, destroyLoader and the check in
     * onCreateLoader, so these calls all refer to one loader slot.
     */
    private static final int MUSIC_LOADER_ID = 9;
    private final Context mContext;
    private final FragmentTracksView view;
    public FragmentTracksPresenterImpl(Context context, FragmentTracksView fragmentTracksView, LoaderManager loaderManager){
        this.mContext = context;
        this.view = fragmentTracksView;
        this.loaderManager = loaderManager;
    }

    @Override
    public void getTracks() {
        loadMusic();
    }

    /**
     * If no loader with this id exists, initLoader creates one. If one is still registered,
     * restartLoader runs a new load instead of redelivering the earlier result. Because
     * onLoadFinished destroys the loader after delivery, the initLoader branch is the usual path.
     */
    private void loadMusic() {
        Loader<Collection<Combination>> loader = loaderManager.getLoader(MUSIC_LOADER_ID);
        if (loader == null) {
            loaderManager.initLoader(MUSIC_LOADER_ID, null, this);
        } else {
            loaderManager.restartLoader(MUSIC_LOADER_ID, null, this);
        }
    }
    @NonNull
    @Override
    public Loader<Collection<Combination>> onCreateLoader(int id, @Nullable Bundle args) {
        // loadMusic only ever requests MUSIC_LOADER_ID, so the null branch below is reached only
        // when another id is passed in.
        if (id == MUSIC_LOADER_ID) {
            return new MusicLoader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> combinations) {
        // The view gets the collection first. Destroying the loader afterwards means a later
        // getTracks finds no loader and builds a new MusicLoader through initLoader.
        view.onLoadFinished(combinations);
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {
        // Reached from the destroyLoader above, right after delivery: the view keeps its tracks.
    }

    /**
     * The audio query runs when this method is called, on the caller's thread. Subscribing only
     * copies the list that was already fetched.
     */
    private Observable<ArrayList<Combination>> getCombinationsObservable() {
        List<Combination> allSongs = MediaFacer.withAudioContext(mContext).getAllAudioContents(AudioGet.externalContentUri);
        return Observable.create(emitter -> {
            ArrayList<Combination> songs = new ArrayList<>();
            // Once the emitter is disposed, the loop keeps iterating but adds nothing more. onNext
            // still sends whatever was collected up to that point, and onComplete is then skipped.
            for (Combination combination : allSongs) {
                if (!emitter.isDisposed()) {
                    songs.add(combination);
                }
            }
            emitter.onNext(songs);
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        });
    }
}
