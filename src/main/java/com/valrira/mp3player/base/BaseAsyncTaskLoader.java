package com.valrira.mp3player.base;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader base for the loaders that only implement loadInBackground. It loads as soon as it is
 * started, keeps the last result and hands it straight back on a later start.
 */
public abstract class BaseAsyncTaskLoader<D> extends AsyncTaskLoader<D> {
    private D mData;

    public BaseAsyncTaskLoader(Context context) {
        super(context);
    }

    /**
     * Keeps the result and passes it on only while started. A reset loader drops it.
     */
    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * A cached result is delivered at once. A new load runs when there is none yet or the
     * content has changed since.
     */
    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mData = null;
    }
}
