/*
 * An ad listing that loads ads for a set of search params one page at a time and shows them in a
 * RecyclerView as a list or a two-column grid. onCreate fixes the params and starts the first
 * page; LoadAdsTask fetches it in the background, and onPageLoaded appends the ads and records the
 * page, the next page URL and the total. Scrolling near the end asks for the next page, and a
 * non-null loadTask keeps to one load at a time. The filters screen and the ad pager both return
 * through onActivityResult: new filters restart the listing from page 1, and the pager hands back
 * the list it grew through the shared CurrentAdsController.ads.
 */
package pl.velvolin.fragments.recycler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.velvolin.R;
import pl.velvolin.activities.AdActivity;
import pl.velvolin.activities.AdsFilteringActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.bus.CurrentAdsController;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.RangeParameterField;
import pl.velvolin.data.listing.AdList;
import pl.velvolin.enums.ListItemType;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.ParametersLoader;
import pl.velvolin.services.ObserveSearchService;
import pl.velvolin.services.ParametersService;
import pl.velvolin.tracker.TrackerHelper;
import pl.velvolin.tracker.trackers.GaTracker;
import pl.velvolin.tracker.trackers.XtraAtInternetParams;
import pl.velvolin.logic.QueryParamBuilder;

import retrofit.RetrofitError;

/**
 * The ads listing: loads the ads matching the search params page by page while the user scrolls,
 * and shows them as a list or as a two-column grid.
 */
public class RecyclerListingFragment extends Fragment {

    protected static final String ARG_PARAMS = "params";
    /**
     * Request codes that tell the two returning screens apart in onActivityResult.
     */
    private static final int REQUEST_AD_PAGER = 7101;
    private static final int REQUEST_FILTERS = 7102;
    private static final String STATE_VIEW_TYPE = "view_type";
    private static final String HEADER_TYPE_TOTAL = "total";
    /**
     * Columns in grid mode, and also the span the header takes so it fills a whole row.
     */
    private static final int GRID_COLUMNS = 2;
    /**
     * How close to the last row the user may scroll before the next page is asked for.
     */
    private static final int LOAD_MORE_THRESHOLD = 2;
    /**
     * Adapter view types: the total header row and ad rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_AD = 1;

    /**
     * Range fields sit here as two keys of the form urlKey + ":" + side key, written in
     * onActivityResult and split back in onOptionsItemSelected.
     */
    protected HashMap<String, String> params = new HashMap<>();
    /**
     * Grows by appending each loaded page; cleared only by new filters or the pager's returned
     * list.
     */
    protected final ArrayList<Ad> ads = new ArrayList<>();
    protected ListItemType viewType = ListItemType.Compact;
    /**
     * The total count row; null until a page loads successfully, and rebuilt with each later page.
     */
    protected AdHeaderForGrid header;
    /**
     * The last page loaded; 0 until the first one arrives.
     */
    protected int page = 0;
    /**
     * False until a page answers with a next page URL, so scrolling cannot start a load before
     * page 1 arrives.
     */
    protected boolean hasNextPage;
    /**
     * Whether the last load failed; chooses the text of the empty view.
     */
    protected boolean loadFailed;
    /**
     * The next page as the server gave it, handed to the ad pager so it can go on loading.
     */
    protected String nextPageUrl;
    protected int totalAds;

    /**
     * Non-null while a load runs; loadNextPage starts nothing until onPostExecute clears it.
     */
    private LoadAdsTask loadTask;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private final ListingAdapter adapter = new ListingAdapter();

    /**
     * A listing of the ads matching params, e.g. "q", "category_id", "city_id".
     */
    public static RecyclerListingFragment newInstance(HashMap<String, String> params) {
        RecyclerListingFragment fragment = new RecyclerListingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Params from the arguments take precedence over ones saved by QueryParamBuilder.
        if (getArguments() != null && getArguments().getSerializable(ARG_PARAMS) != null) {
            params = (HashMap<String, String>) getArguments().getSerializable(ARG_PARAMS);
        } else if (QueryParamBuilder.hasSavedParams()) {
            params = QueryParamBuilder.takeSavedParams();
        }
        // Only the view type is restored; the ads are loaded again from page 1 below.
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATE_VIEW_TYPE) != null) {
            viewType = (ListItemType) savedInstanceState.getSerializable(STATE_VIEW_TYPE);
        }
        // The filters read the parameter definitions (the price range among them).
        if (TablicaApplication.getParametersController().getParameters() == null) {
            ParametersService.start(getContext());
        }
        // Loading starts before any view exists; onPageLoaded and updateEmptyView cope with
        // missing views.
        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_listing, container, false);
        emptyView = view.findViewById(R.id.listing_empty);
        recyclerView = view.findViewById(R.id.listing_recycler);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds in both modes, since GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 20 ads and the grid header the count is 21, so the load starts once row 19
                // or 20 is visible; this runs on every scroll event and loadNextPage drops calls
                // while a load is running.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_MORE_THRESHOLD) {
                    loadNextPage();
                }
            }
        });
        view.findViewById(R.id.listing_view_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewType = viewType == ListItemType.Grid ? ListItemType.Compact : ListItemType.Grid;
                applyViewType();
            }
        });
        // Runs after recyclerView is assigned, because applyViewType sets its layout manager.
        applyViewType();
        updateEmptyView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_VIEW_TYPE, viewType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared views let a load that finishes after the view is gone skip the empty view and
        // the scroll.
        recyclerView = null;
        emptyView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so no page lands after the
            // fragment is destroyed.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Called when an ad row is tapped, with all ads loaded so far and the tapped ad's index: opens
     * the ad pager on it, which goes on loading the next pages.
     */
    protected void onAdClicked(ArrayList<Ad> ads, int position) {
        // A copy goes into the static list the ad pager reads; the pager returns its list through
        // the same field.
        CurrentAdsController.ads = new ArrayList<>(ads);
        Intent intent = new Intent(getContext(), AdActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("nextAdvertPageUrl", nextPageUrl);
        intent.putExtra("numberOfAllAds", totalAds);
        startActivityForResult(intent, REQUEST_AD_PAGER);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_listing, menu);
        // Save search follows the config; configReceiver rebuilds the menu when the config arrives
        // later.
        menu.findItem(R.id.menu_save_search).setVisible(
                TablicaApplication.getInstance().getAppConfig().isObservedSearchesEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are live only between onResume and onPause, and each register here is paired
        // with an unregister there.
        getContext().registerReceiver(observeSearchReceiver, new IntentFilter("pl.tablica.ObserveSearchService"));
        getContext().registerReceiver(configReceiver, new IntentFilter("startup_config_action"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(observeSearchReceiver);
        getContext().unregisterReceiver(configReceiver);
    }

    /**
     * The startup config can turn Save search on after the menu is built.
     */
    private final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Invalidating the menu reruns onCreateOptionsMenu, which reads the config again.
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    /**
     * Called once a change of the observed searches is answered.
     */
    protected void onObservedSearchesChanged() {
    }

    /**
     * Shows the answer to a change of the observed searches.
     */
    private final BroadcastReceiver observeSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The error text is the default; a READY status replaces it with the text for the
            // mode.
            String text = intent.getStringExtra("error");
            if ("pl.tablica.ObserveSearchService.READY".equals(intent.getStringExtra("status"))) {
                int mode = intent.getIntExtra("mode", 1001);
                // For example mode 1004 gives the alarm off text; any mode not listed, the default
                // 1001 among them, gives the saved text.
                text = getString(mode == 1005 ? R.string.observed_search_removed : mode == 1003
                        ? R.string.observed_search_alarm_on : mode == 1004
                        ? R.string.observed_search_alarm_off : R.string.observed_search_saved);
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            // Subclasses hook in here; ObservedAdsFragment reloads its search rows.
            onObservedSearchesChanged();
        }
    };

    /**
     * The filters screen, given the current search as fields.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filters) {
            // A key like name:side fills that side of a range field, other known keys set the
            // field's value, and keys with no field are dropped.
            HashMap<String, ParameterField> fields = new HashMap<>(ParametersLoader.loadSearchFields(getContext()));
            for (Map.Entry<String, String> param : params.entrySet()) {
                String[] key = param.getKey().split(":");
                ParameterField field = fields.get(key[0]);
                // A range field given a key without a side falls through to setValue.
                if (field instanceof RangeParameterField && key.length > 1) {
                    ((RangeParameterField) field).value.put(key[1], param.getValue());
                } else if (field != null) {
                    field.setValue(param.getValue());
                }
            }
            Intent intent = new Intent(getContext(), AdsFilteringActivity.class);
            intent.putExtra("PARAMS", fields);
            startActivityForResult(intent, REQUEST_FILTERS);
            return true;
        }
        if (item.getItemId() == R.id.menu_save_search) {
            // Mode 1001 with the current params; the answer arrives through observeSearchReceiver.
            ObserveSearchService.startWithParams(getContext(), 1001, params, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or one that returned no data leaves the listing as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FILTERS) {
            // The chosen fields become the search; the listing starts again from its first page.
            HashMap<String, ParameterField> fields = (HashMap<String, ParameterField>) data.getSerializableExtra("PARAMS");
            // Empty values are skipped, so cleared filters leave the search.
            params = new HashMap<>();
            for (ParameterField field : fields.values()) {
                if (field instanceof RangeParameterField) {
                    for (Map.Entry<String, String> side : ((RangeParameterField) field).value.entrySet()) {
                        if (side.getValue() != null && !side.getValue().isEmpty()) {
                            params.put(field.urlKey + ":" + side.getKey(), side.getValue());
                        }
                    }
                } else if (field.getValue() != null && !field.getValue().isEmpty()) {
                    params.put(field.urlKey, field.getValue());
                }
            }
            // The running load belongs to the old search; cancelling it keeps its page from being
            // appended to the new one.
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            ads.clear();
            // With page 0 and a load running, updateEmptyView hides the empty text until the new
            // first page arrives.
            page = 0;
            adapter.notifyDataSetChanged();
            loadPage(1);
        } else if (requestCode == REQUEST_AD_PAGER && CurrentAdsController.ads != null) {
            // The pager hands back the list it grew and where the next page starts.
            ads.clear();
            ads.addAll(CurrentAdsController.ads);
            // Cleared so a later return from the pager cannot reuse a stale list.
            CurrentAdsController.ads = null;
            nextPageUrl = data.getStringExtra("adUrl");
            hasNextPage = nextPageUrl != null;
            if (hasNextPage) {
                // The page recorded is one below the page in the URL, so loadNextPage asks for
                // exactly that page: "page=4" gives 3, and the next load is page 4.
                page = Integer.parseInt(Uri.parse(nextPageUrl).getQueryParameter("page")) - 1;
            }
            // Falls back to the size of the returned list when the pager sent no total.
            totalAds = data.getIntExtra("totalAds", ads.size());
            adapter.notifyDataSetChanged();
            if (recyclerView != null) {
                // The pager's position counts ads only; adding the header row lands on the same
                // ad.
                recyclerView.scrollToPosition(data.getIntExtra("position", 0) + adapter.headerCount());
            }
        }
    }

    /**
     * Asks for the page after the last one loaded, unless a load is running or there is none.
     */
    protected void loadNextPage() {
        // For example after page 3 with a next page this loads page 4.
        if (loadTask == null && hasNextPage) {
            loadPage(page + 1);
        }
    }

    /**
     * One page of the ads; runs off the main thread.
     */
    protected AdList loadAds(HashMap<String, String> query) {
        // Called from LoadAdsTask on a background thread; a RetrofitError thrown here becomes a
        // failed load.
        return ApiClient.getApi().getAds(query);
    }

    private void loadPage(int pageToLoad) {
        // A copy, so the page number never enters params.
        HashMap<String, String> query = new HashMap<>(params);
        query.put("page", String.valueOf(pageToLoad));
        loadTask = new LoadAdsTask(query, pageToLoad);
        loadTask.execute();
    }

    private void onPageLoaded(AdList result, int loadedPage) {
        // A failed load leaves page and hasNextPage as they were, so a later scroll asks for the
        // same page again; a failed first page leaves hasNextPage false and nothing retries.
        loadFailed = result == null;
        if (result != null) {
            page = loadedPage;
            hasNextPage = result.next_page_url != null;
            nextPageUrl = result.next_page_url;
            if (result.ads != null) {
                ads.addAll(result.ads);
            }
            // Falls back to the number of ads loaded so far when the server sent no total.
            int total = result.total_ads != null ? result.total_ads : ads.size();
            totalAds = total;
            // The header shows the newest total after every page.
            header = new AdHeaderForGrid(getString(R.string.listing_ads_count, total), HEADER_TYPE_TOTAL);
            trackListingPage();
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * The page view of the loaded listing page, with the search and the levels of its category.
     */
    private void trackListingPage() {
        LinkedHashMap<String, ParameterField> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Fields are built from the raw params, so range keys keep their name:side form.
            ParameterField field = new ParameterField(param.getKey(), null, null);
            field.setValue(param.getValue());
            fields.put(param.getKey(), field);
        }
        GaTracker ga = new GaTracker();
        XtraAtInternetParams.Builder builder = new XtraAtInternetParams.Builder();
        builder.setKeyword(params.get("q"));
        // The page just loaded, which onPageLoaded set before calling this.
        builder.setPageNb(page);
        builder.setListingView(viewType.getKey());
        builder.fillUserInfo();
        TablicaApplication.getInstance().trackSearchEvent(ga, builder, fields);
        TrackerHelper.trackPageView(getContext(), "listing", ga, builder);
    }

    /**
     * Shows "No ads", or the load error, once the first page has been asked for and nothing came.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            // While the first page is loading, page is 0 and loadTask is set, so nothing shows;
            // after a failed first load loadTask is null and the error text shows.
            boolean loaded = page > 0 || loadTask == null;
            emptyView.setText(loadFailed ? R.string.listing_load_error : R.string.listing_no_ads);
            emptyView.setVisibility(loaded && ads.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void applyViewType() {
        if (viewType == ListItemType.Grid) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_COLUMNS);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans both columns; each ad takes one.
                    return adapter.getItemViewType(position) == TYPE_HEADER ? GRID_COLUMNS : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // The header count depends on the view type, so rows must be rebound after a switch.
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads one page of ads on a background thread; a failed load gives null.
     */
    private class LoadAdsTask extends AsyncTask<Void, Void, AdList> {

        /**
         * The query and page are fixed at creation, so the result is recorded as the page that was
         * asked for.
         */
        private final HashMap<String, String> query;
        private final int pageToLoad;

        LoadAdsTask(HashMap<String, String> query, int pageToLoad) {
            this.query = query;
            this.pageToLoad = pageToLoad;
        }

        @Override
        protected AdList doInBackground(Void... voids) {
            try {
                return loadAds(query);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AdList result) {
            // Cleared before onPageLoaded so updateEmptyView sees the load as finished and the
            // next scroll can load again.
            loadTask = null;
            onPageLoaded(result, pageToLoad);
        }
    }

    /**
     * The ad rows, after the total header while the grid is shown.
     */
    private class ListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int headerCount() {
            // The header appears only in grid mode, after a successful load, and when there are
            // ads.
            return viewType == ListItemType.Grid && header != null && !ads.isEmpty() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + ads.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCount() ? TYPE_HEADER : TYPE_AD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (type == TYPE_HEADER) {
                return new HeaderHolder(inflater.inflate(R.layout.item_listing_header, parent, false));
            }
            return new AdHolder(inflater.inflate(R.layout.item_listing_ad, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).text.setText(header.headerText);
            } else {
                // Ad rows come after the header, so its count is subtracted to get the ad index.
                Ad ad = ads.get(position - headerCount());
                AdHolder adHolder = (AdHolder) holder;
                adHolder.title.setText(ad.title);
                adHolder.price.setText(ad.priceLabel);
                adHolder.city.setText(ad.cityLabel);
            }
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;
        final TextView price;
        final TextView city;

        AdHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.listing_ad_title);
            price = itemView.findViewById(R.id.listing_ad_price);
            city = itemView.findViewById(R.id.listing_ad_city);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 while an update is pending; the range check drops such
            // taps.
            int position = getAdapterPosition() - adapter.headerCount();
            if (position >= 0 && position < ads.size()) {
                onAdClicked(ads, position);
            }
        }
    }

    /**
     * Static, since it uses nothing from the fragment.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        final TextView text;

        HeaderHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.listing_header_text);
        }
    }
}
