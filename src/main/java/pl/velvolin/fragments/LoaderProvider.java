/*
 * Lets a caller obtain the LoaderManager for its screen.
 */
package pl.velvolin.fragments;

import android.support.v4.app.LoaderManager;

/**
 * Gives the LoaderManager that runs a screen's loaders.
 */
public interface LoaderProvider {
    LoaderManager getLoaderManager();
}
