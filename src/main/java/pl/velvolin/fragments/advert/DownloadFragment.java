/*
 * Keeps the pager's ads and paging state alive across activity recreation, and loads one further
 * listing page at a time. loadNextPage starts a LoadTask from the stored next-page url, and the
 * task turns that url's query into API parameters. onPageLoaded then runs on the main thread: it
 * appends the ads, moves the url and total on, and calls the activity back.
 */
package pl.velvolin.fragments.advert;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.listing.AdListWithNoResult;
import pl.velvolin.interfaces.AdEndListener;
import pl.velvolin.logic.ApiClient;

import retrofit.RetrofitError;

/**
 * Headless, kept across recreation: holds the pager's ads and loads the next listing page from
 * its url, then tells the host (an AdEndListener).
 */
public class DownloadFragment extends Fragment {

    private ArrayList<Ad> ads = new ArrayList<>();
    private String adUrl;
    private int totalAds;
    private LoadTask task;

    public static DownloadFragment newInstance(ArrayList<Ad> ads, String nextPageUrl, int total) {
        DownloadFragment fragment = new DownloadFragment();
        // The list is copied, so later appends in onPageLoaded never change the caller's list.
        fragment.ads = new ArrayList<>(ads);
        fragment.adUrl = nextPageUrl;
        fragment.totalAds = total;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so ads, adUrl and a running task survive rotation instead of being rebuilt
        // from newInstance.
        setRetainInstance(true);
    }

    public ArrayList<Ad> getAds() {
        return ads;
    }

    /**
     * The url of the next page still to load; null after the last one.
     */
    public String getAdUrl() {
        return adUrl;
    }

    public int getTotalAds() {
        return totalAds;
    }

    public void loadNextPage() {
        // At most one load runs at a time, because task is non-null while loading. None runs after
        // the last page, when adUrl is null. Extra calls are ignored, not queued.
        if (task == null && adUrl != null) {
            task = new LoadTask(adUrl);
            task.execute();
        }
    }

    private void onPageLoaded(AdListWithNoResult result) {
        // Cleared first, so the next loadNextPage can start a load even when this one failed and
        // result is null.
        task = null;
        // The cast throws ClassCastException unless the activity implements AdEndListener; while
        // detached getActivity gives null and no callback is made.
        AdEndListener listener = (AdEndListener) getActivity();
        if (result != null) {
            // A null next_page_url ends paging. A failed load leaves adUrl as it was, so the same
            // page can be asked for again.
            adUrl = result.next_page_url;
            if (result.total_ads != null) {
                totalAds = result.total_ads;
            }
            // onAdsRefreshed comes only when ads were really added; onLoadingFinished always
            // follows, even after a failure or an empty page.
            if (result.ads != null && !result.ads.isEmpty()) {
                ads.addAll(result.ads);
                if (listener != null) {
                    listener.onAdsRefreshed();
                }
            }
        }
        if (listener != null) {
            listener.onLoadingFinished();
        }
    }

    /**
     * The listing call with the page url's query.
     */
    private class LoadTask extends AsyncTask<Void, Void, AdListWithNoResult> {

        private final String url;

        LoadTask(String url) {
            this.url = url;
        }

        @Override
        protected AdListWithNoResult doInBackground(Void... voids) {
            // Only the url's query is used, minus json: for example ?page=3&json=1 becomes
            // {page=3}.
            Uri uri = Uri.parse(url);
            HashMap<String, String> query = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("json")) {
                    query.put(name, uri.getQueryParameter(name));
                }
            }
            try {
                return ApiClient.getApi().getAds(query);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AdListWithNoResult result) {
            onPageLoaded(result);
        }
    }
}
