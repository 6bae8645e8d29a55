/*
 * Adapts the support loader callbacks to result wrappers. onCreateLoader delegates to
 * onCreateMyLoader, and onLoadFinished routes the LoadResult to either calledSuccessfully or
 * errorOccured.
 */
package pl.norravia.android.loader.callbacks;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import pl.norravia.android.loader.results.LoadResult;

/**
 * Loader callbacks that split a {@link LoadResult} into success and error.
 */
public abstract class LoaderCallbacks<T> implements LoaderManager.LoaderCallbacks<LoadResult<T>> {

    public abstract Loader<LoadResult<T>> onCreateMyLoader(int id, Bundle args);

    public abstract void calledSuccessfully(T data);

    public abstract void errorOccured(Exception exception);

    @Override
    public Loader<LoadResult<T>> onCreateLoader(int id, Bundle args) {
        return onCreateMyLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<LoadResult<T>> loader, LoadResult<T> result) {
        loadFinished(result);
    }

    /**
     * A missing result counts as an error.
     */
    public void loadFinished(LoadResult<T> result) {
        // Checked in this order: a null result, then an exception, then data. A result holding
        // both data and an exception is therefore an error, and success may hand over null data.
        if (result == null) {
            errorOccured(new IllegalStateException("No result"));
        } else if (result.getException() != null) {
            errorOccured(result.getException());
        } else {
            calledSuccessfully(result.getData());
        }
    }

    /**
     * Nothing from the result is kept, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<LoadResult<T>> loader) {
    }
}
