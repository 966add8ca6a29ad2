/*
 * Runs a search for Combination rows under loader id 8. searchCombination packs the query text and
 * search type into a Bundle and starts or restarts the loader with it. onCreateLoader builds a
 * SearchLoader from those values. onLoadFinished hands the results to the view and destroys the
 * loader, and a reset is forwarded to the view.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.SearchLoader;
import com.valrira.mp3player.presenter.FragmentSearchPresenter;
import com.valrira.mp3player.view.FragmentTrackSearchView;

import java.util.Collection;

public class FragmentSearchPresenterImpl implements FragmentSearchPresenter, LoaderManager.LoaderCallbacks<Collection<Combination>> {

    private final Context mContext;
    private final FragmentTrackSearchView view;
    private final LoaderManager loaderManager;
    private static final int MUSIC_LOADER_ID = 8;
    private static final String ARG_KEY_SEARCH = "keySearch";
    private static final String ARG_SEARCH_TYPE = "searchType";

    public FragmentSearchPresenterImpl(Context context, FragmentTrackSearchView view, LoaderManager loaderManager) {
        this.mContext = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    @Override
    public void searchCombination(String keySearch, int searchType) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_SEARCH, keySearch);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        loadMusic(args);
    }


    private void loadMusic(Bundle args) {
        // If a new query arrives while an earlier search is still loading, restartLoader swaps in
        // the new args. initLoader would keep searching the old query.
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
            String keySearch = args.getString(ARG_KEY_SEARCH);
            // Both values come from the Bundle rather than fields, so each restart carries its own
            // query and type.
            int searchType = args.getInt(ARG_SEARCH_TYPE);
            return new SearchLoader(mContext, keySearch, searchType);
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> data) {
        view.onLoadFinished(data);
        // For a loader that has delivered data, destroyLoader also fires onLoaderReset. So the
        // view gets onLoaderReset right after this onLoadFinished.
        loaderManager.destroyLoader(MUSIC_LOADER_ID);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {
        // Unlike the other presenters, this one forwards the reset so the view can react when the
        // loader is destroyed.
        view.onLoaderReset();
    }
}
