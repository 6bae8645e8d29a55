/*
 * An AsyncTaskLoader that fetches one ad in the background and keeps the last result, so a
 * restarted loader hands it back without another request. Failures never escape loadInBackground;
 * they are wrapped in LoadResult for the caller to check.
 */
package pl.velvolin.logic.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import pl.norravia.android.loader.results.LoadResult;
import pl.velvolin.data.ad.AdItem;
import pl.velvolin.logic.ApiClient;

/**
 * Loads one ad given its url (or its id): the ad id is the url's last path segment.
 */
public class AdLoader extends AsyncTaskLoader<LoadResult<AdItem>> {
    private final String url;
    /**
     * The last result delivered; onStartLoading hands it back instead of fetching again.
     */
    private LoadResult<AdItem> result;

    public AdLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public LoadResult<AdItem> loadInBackground() {
        try {
            // A path ending in /ad/123 and a bare 123 both give 123.
            String id = Uri.parse(url).getLastPathSegment();
            return new LoadResult<>(ApiClient.getApi().getAd(id));
        } catch (Exception e) {
            return new LoadResult<>(e);
        }
    }

    @Override
    public void deliverResult(LoadResult<AdItem> data) {
        // Stored before it is passed on, so every delivery, errors included, is what a later start
        // hands back.
        result = data;
        super.deliverResult(data);
    }
}
