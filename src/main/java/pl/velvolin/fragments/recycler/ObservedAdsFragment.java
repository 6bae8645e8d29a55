/*
 * An ad listing that shows the user's observed ads, with a list of the user's observed searches
 * above it. The parent runs the paging and the ads list; this class replaces where the ads come
 * from, wraps the parent's view under a container for the search rows, and reloads those rows on
 * each resume and whenever the parent hears that an observed search changed. Each row can open its
 * search in a listing, switch its alarm or remove it, all through ObserveSearchService, whose
 * answer comes back as a broadcast.
 */
package pl.velvolin.fragments.recycler;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.listing.AdList;
import pl.velvolin.data.observed.ObservedSearch;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.QueryParamBuilder;
import pl.velvolin.services.ObserveSearchService;

import retrofit.RetrofitError;

/**
 * The ads the user observes, on one page, under the user's observed searches where the config
 * turns them on.
 */
public class ObservedAdsFragment extends RecyclerListingFragment {

    /**
     * The container for the search rows; null until onCreateView runs.
     */
    private LinearLayout searchesView;

    /**
     * The query, page number included, is not used here; the observed ads come from a single call.
     */
    @Override
    protected AdList loadAds(HashMap<String, String> query) {
        return ApiClient.getApi().getObservedAdList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root stacks the search rows over the parent's listing.
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        searchesView = new LinearLayout(getContext());
        searchesView.setOrientation(LinearLayout.VERTICAL);
        searchesView.setId(R.id.observed_searches);
        view.addView(searchesView);
        // Height 0 with weight 1 makes the listing take all the height the search rows leave.
        view.addView(super.onCreateView(inflater, view, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // the observed ads are no search to save
        menu.findItem(R.id.menu_save_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so searches changed elsewhere appear when the user comes back.
        onObservedSearchesChanged();
    }

    @Override
    protected void onObservedSearchesChanged() {
        // With observed searches off in the config, no search rows are ever loaded.
        if (TablicaApplication.getInstance().getAppConfig().isObservedSearchesEnabled()) {
            new LoadSearchesTask().execute();
        }
    }

    private void showSearches(List<ObservedSearch> searches) {
        // Old rows go first, so repeated loads replace rows instead of adding duplicates.
        searchesView.removeAllViews();
        for (final ObservedSearch search : searches) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_observed_search, searchesView, false);
            TextView label = row.findViewById(R.id.observed_search_label);
            label.setText(search.label);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RecyclerListingFragment created without arguments takes these saved params
                    // in onCreate.
                    QueryParamBuilder.saveParams(getActivity(), search);
                    TablicaApplication.getInstance().getDataCache().openAdsListing(getActivity());
                }
            });
            CompoundButton alarm = row.findViewById(R.id.observed_search_alarm);
            alarm.setChecked(search.alarm);
            alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Mode 1003 when the switch is turned on and 1004 when off; the parent's
                    // receiver shows the alarm on or off text for these modes.
                    ObserveSearchService.startWithId(getContext(), isChecked ? 1003 : 1004, search.id);
                }
            });
            row.findViewById(R.id.observed_search_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer arrives through the parent's broadcast receiver, which calls
                    // onObservedSearchesChanged and so reloads these rows.
                    ObserveSearchService.startWithId(getContext(), 1002, search.id);
                }
            });
            searchesView.addView(row);
        }
    }

    /**
     * The user's observed searches, off the main thread.
     */
    private class LoadSearchesTask extends AsyncTask<Void, Void, List<ObservedSearch>> {

        @Override
        protected List<ObservedSearch> doInBackground(Void... voids) {
            try {
                return ApiClient.getApi().getObservedSearchesList().searches;
            } catch (RetrofitError e) {
                // A network failure gives null, which leaves the rows already shown in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<ObservedSearch> searches) {
            // The view may not exist yet, and a failed load keeps the current rows.
            if (searches != null && searchesView != null) {
                showSearches(searches);
            }
        }
    }
}
