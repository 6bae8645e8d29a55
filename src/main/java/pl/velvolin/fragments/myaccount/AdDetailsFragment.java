/*
 * Shows a single ad, starting from whichever of three inputs it was given: a whole ad, an id, or a
 * url whose last path segment is the id. When only an id is known, onCreate starts a LoadTask.
 * That task may first run an owner action, then fetch the ad, and hands the result to onLoaded.
 * onLoaded updates the ad and the failure flag, then calls bind. bind is the single place that
 * switches between progress, message and content, fills the views, and sends the page view once
 * per ad. A pager drives the page from outside through setAd and setLoadingFinished. Menu state
 * follows the ad, because each load invalidates the options menu.
 */
package pl.velvolin.fragments.myaccount;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import pl.norravia.android.util.ToastUtil;
import pl.norravia.location.map.data.model.MapObject;
import pl.norravia.location.map.ui.activity.ObjectAndRouteMapActivity;
import pl.velvolin.R;
import pl.velvolin.activities.AdRefreshEvent;
import pl.velvolin.activities.AbuseActivity;
import pl.velvolin.activities.GalleryActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.PhotoSet;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.ad.AdItem;
import pl.velvolin.data.net.responses.BaseResponse;
import pl.velvolin.enums.DeepLinkingType;
import pl.velvolin.fragments.advert.AdDetailsRefreshable;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.services.ObserveAdIntentService;
import pl.velvolin.tracker.TrackerHelper;
import pl.velvolin.tracker.trackers.GaTracker;
import pl.velvolin.tracker.trackers.XtraAtInternetParams;
import pl.velvolin.tracker.trackers.pages.categories.CategoryTrackPageManager;

import retrofit.RetrofitError;

/**
 * One ad's details: given whole by the pager, or loaded by id or url. The menu's star observes
 * the ad; the photo opens the gallery; a button lists the seller's other ads. Opened with an owner
 * action (activate, refresh), it runs the action first.
 */
public class AdDetailsFragment extends AdDetailsRefreshable {

    /**
     * Bundle keys shared by the factories, onCreate and onCreateView; ARG_AD is also the key under
     * which onSaveInstanceState stores the ad.
     */
    private static final String ARG_AD = "ad";
    private static final String ARG_AD_ID = "adId";
    private static final String ARG_AD_URI = "adUri";
    private static final String ARG_MY_OWN = "myOwn";
    private static final String ARG_ACTION = "action";
    private static final String ARG_ALLOW_CONTACT = "allowContact";
    private static final String ARG_FROM_CATEGORIES = "openedFromCategories";

    private Ad ad;
    private String adId;
    private String action;
    /**
     * Set by the pager when no further ads will come; bind then shows the no-more-ads message
     * instead of a spinner on a page that has no ad.
     */
    private boolean loadingFinished;
    /**
     * True after the last load returned nothing usable; it takes precedence over loadingFinished
     * in the message text.
     */
    private boolean loadFailed;
    /**
     * The running load, kept so that a newer load or onDestroy can cancel it; onLoaded clears it.
     */
    private AsyncTask<Void, Void, AdItem> loadTask;
    private CategoryTrackPageManager pageTracker;
    /**
     * The ad whose page view was sent last, so a page is counted once however often it is bound.
     */
    private String trackedAdId;

    private View progress;
    private TextView messageView;
    private View content;
    private TextView title;
    private TextView price;
    private TextView city;
    private TextView description;
    private ImageView photo;
    private TextView photoCount;
    private TextView userAds;

    /**
     * A pager page; a null ad makes the page that waits for the next ads.
     */
    public static AdDetailsFragment newInstance(Ad ad, boolean allowContact, boolean openedFromCategories) {
        // The ad is stored whole, so no request is made; allowContact later decides whether the
        // contact button appears.
        Bundle args = new Bundle();
        args.putParcelable(ARG_AD, ad);
        args.putBoolean(ARG_ALLOW_CONTACT, allowContact);
        args.putBoolean(ARG_FROM_CATEGORIES, openedFromCategories);
        return withArgs(args);
    }

    public static AdDetailsFragment newInstance(String adUri, boolean myOwn) {
        // Only the url is stored; onCreate takes its last path segment as the id, and myOwn hides
        // the contact button unless allowContact says otherwise.
        Bundle args = new Bundle();
        args.putString(ARG_AD_URI, adUri);
        args.putBoolean(ARG_MY_OWN, myOwn);
        return withArgs(args);
    }

    /**
     * action is a DeepLinkingType value, e.g. "myaccount:activate".
     */
    public static AdDetailsFragment newInstance(String adId, String action) {
        // The action is consumed by the first load only, so a refresh or a recreation does not run
        // it again.
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putString(ARG_ACTION, action);
        return withArgs(args);
    }

    public static AdDetailsFragment newInstance(String adId) {
        // Neither allowContact nor myOwn is set, so onCreateView shows the contact button.
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        return withArgs(args);
    }

    private static AdDetailsFragment withArgs(Bundle args) {
        AdDetailsFragment fragment = new AdDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        pageTracker = new CategoryTrackPageManager(this);
        // A fragment built without arguments behaves as one with an empty bundle, so it shows no
        // ad and starts no load.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A saved ad wins over the argument ad, so after recreation the ad last loaded is shown
        // rather than the one first passed in.
        ad = savedInstanceState != null ? savedInstanceState.getParcelable(ARG_AD) : args.getParcelable(ARG_AD);
        adId = args.getString(ARG_AD_ID);
        if (args.getString(ARG_AD_URI) != null) {
            // The url overrides any id argument; for example "a/b/123" gives the id "123".
            adId = Uri.parse(args.getString(ARG_AD_URI)).getLastPathSegment();
        }
        // After recreation the action is left null, so an activate or refresh request runs only
        // once per fragment.
        if (savedInstanceState == null) {
            action = args.getString(ARG_ACTION);
        }
        // ready, from the base class, says whether an ad is at hand; it stays false while a load
        // is still pending.
        ready = ad != null;
        // A load starts only when the ad is missing but an id is known; with neither, the page
        // waits for setAd from the pager.
        if (ad == null && adId != null) {
            load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad_details, container, false);
        progress = view.findViewById(R.id.ad_progress);
        messageView = view.findViewById(R.id.ad_message);
        content = view.findViewById(R.id.ad_content);
        title = view.findViewById(R.id.ad_title);
        price = view.findViewById(R.id.ad_price);
        city = view.findViewById(R.id.ad_city);
        description = view.findViewById(R.id.ad_description);
        photo = view.findViewById(R.id.ad_photo);
        photoCount = view.findViewById(R.id.ad_photo_count);
        userAds = view.findViewById(R.id.ad_user_ads);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo view is visible only when bind found at least one photo, so ad and
                // ad.photos are set whenever this listener can fire.
                GalleryActivity.start(getActivity(), ad.photos.getPhotoUrlList(PhotoSet.PhotoSize.LARGE_1000), 0, null);
            }
        });
        userAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablicaApplication.getInstance().getDataCache()
                        .openUserAds(getActivity(), ad.userLabel, ad.userAdsUrl, ad.userId);
            }
        });
        // The ad's location opens its place on a map, with the way to it.
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates must be present; otherwise the tap does nothing.
                if (ad.mapLat != null && ad.mapLon != null) {
                    ObjectAndRouteMapActivity.start(getActivity(), new MapObject(ad.title,
                            Double.parseDouble(ad.mapLat), Double.parseDouble(ad.mapLon)));
                }
            }
        });
        // The seller is contacted from ads of others only.
        View contact = view.findViewById(R.id.ad_contact);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // allowContact decides when it was given; otherwise the button shows unless the ad is the
        // user's own. Examples: a pager page passing false hides it; a url with myOwn=true hides
        // it; an id-only fragment shows it.
        contact.setVisibility(args.getBoolean(ARG_ALLOW_CONTACT, !args.getBoolean(ARG_MY_OWN)) ? View.VISIBLE : View.GONE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablicaApplication.getInstance().getDataCache().openAdContact(getActivity(), ad.url);
            }
        });
        view.findViewById(R.id.ad_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbuseActivity.startForAd(getActivity(), ad);
            }
        });
        // Fills the fresh views with any ad already loaded or saved; a load still running will
        // call bind again when it ends.
        bind();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the ad lets onCreate restore it without a new request.
        outState.putParcelable(ARG_AD, ad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not call onPostExecute, so onLoaded never runs after the
        // fragment is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public Ad getAd() {
        return ad;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ad_details, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem observe = menu.findItem(R.id.menu_observe);
        // The star is hidden until an ad exists; onLoaded invalidates the menu so that this method
        // runs again with the new state.
        observe.setVisible(ad != null);
        if (ad != null) {
            observe.setTitle(ad.isObserved ? R.string.unobserve_ad : R.string.observe_ad);
            observe.setIcon(ad.isObserved ? R.drawable.ic_star_full : R.drawable.ic_star_empty);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_observe && ad != null) {
            // The observe request runs in a service, so the star changes only after
            // refreshObservedState reloads the ad and its isObserved flag.
            ObserveAdIntentService.start(getContext(), ad);
            pageTracker.trackFavorite();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshObservedState() {
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager pages learn they are visible only here, so the page view is attempted again on
        // every visibility change; trackAdPage drops the repeats.
        trackAdPage();
    }

    /**
     * The page view of the shown ad, with the levels of its category; a pager's pages send it
     * only when swiped to.
     */
    private void trackAdPage() {
        // Four ways out: no ad, views not built, page not visible, or this ad already counted. For
        // example, when bind and a swipe both call in for ad "7", the first call sets trackedAdId
        // to "7" and the second returns here.
        if (ad == null || content == null || !getUserVisibleHint() || ad.id.equals(trackedAdId)) {
            return;
        }
        // Recorded before any tracker call, so a repeated call for the same ad returns at the
        // guard.
        trackedAdId = ad.id;
        GaTracker ga = new GaTracker();
        XtraAtInternetParams.Builder builder = new XtraAtInternetParams.Builder();
        builder.setAdId(ad.id);
        builder.fillUserInfo();
        TablicaApplication.getInstance().trackAdEvent(ga, builder, ad);
        TrackerHelper.trackPageView(getContext(), "ad_page", ga, builder);
        pageTracker.trackView();
    }

    @Override
    public void setAd(Ad ad) {
        // Used by the pager to hand over the ad for a page created while ads were still coming.
        this.ad = ad;
        ready = true;
        bind();
    }

    @Override
    public void setLoadingFinished(boolean finished) {
        // With no ad on this page, true turns the spinner into the no-more-ads message.
        loadingFinished = finished;
        bind();
    }

    /**
     * Loads the ad again from the server.
     */
    @Override
    public void refresh() {
        // The id of the shown ad wins over the stored one; an ad passed in whole is reloaded by
        // its own id.
        if (ad != null) {
            adId = ad.id;
        }
        if (adId != null) {
            load();
        }
    }

    private void load() {
        // Only the newest load may finish, so a slower older request cannot overwrite a newer
        // result.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(adId, action);
        // The task holds its own copy of the action, so clearing the field here keeps later loads
        // from repeating it.
        action = null;
        loadTask.execute();
    }

    private void onLoaded(AdItem item, String actionMessage) {
        // Reached only by a task that was not cancelled, which is always the current one.
        loadTask = null;
        // A failure keeps the ad shown before it: with an ad present, bind still shows the content
        // and hides the message, even though loadFailed is true.
        loadFailed = item == null || item.ad == null;
        if (!loadFailed) {
            ad = item.ad;
            ready = true;
        }
        // A toast and an AdRefreshEvent follow only when an owner action returned a message; plain
        // loads stay silent.
        if (actionMessage != null && getContext() != null) {
            ToastUtil.show(getContext(), actionMessage);
            EventBus.getDefault().post(new AdRefreshEvent());
        }
        bind();
        if (getActivity() != null) {
            // Lets onPrepareOptionsMenu show the star for the newly loaded ad.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void bind() {
        // Called before onCreateView, for example from setAd, it does nothing; onCreateView binds
        // again once the views exist.
        if (content == null) {
            return;
        }
        boolean shown = ad != null;
        content.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Three states: content when there is an ad, a spinner while a load may still bring one,
        // otherwise a message.
        progress.setVisibility(!shown && !loadFailed && !loadingFinished ? View.VISIBLE : View.GONE);
        messageView.setVisibility(!shown && (loadFailed || loadingFinished) ? View.VISIBLE : View.GONE);
        // An error outranks the no-more-ads text when both flags are set.
        messageView.setText(loadFailed ? R.string.ad_load_error : R.string.ad_no_more_ads);
        if (!shown) {
            return;
        }
        title.setText(ad.title);
        price.setText(ad.priceLabel);
        city.setText(ad.cityLabel);
        description.setText(ad.description);
        // Missing photos count as zero, which hides the photo view and still sets the count text
        // through the plural resource.
        int photos = ad.photos == null ? 0 : ad.photos.size();
        photo.setVisibility(photos > 0 ? View.VISIBLE : View.GONE);
        photoCount.setText(getResources().getQuantityString(R.plurals.ad_photo_count, photos, photos));
        if (photos > 0) {
            Picasso.with(getContext()).load(ad.photos.getPhotoUrl(0, PhotoSet.PhotoSize.NORMAL_644)).into(photo);
        }
        userAds.setVisibility(ad.userAdsUrl != null ? View.VISIBLE : View.GONE);
        // The seller's name goes into the label when the ad has one; otherwise a generic label is
        // used.
        userAds.setText(ad.userLabel != null ? getString(R.string.ad_user_ads, ad.userLabel) : getString(R.string.other_ads));
        // Binding can be the moment a visible page first has both its ad and its views, so the
        // page view is attempted here too.
        trackAdPage();
    }

    /**
     * Runs the owner action, if any, then gets the ad; null when the ad could not be had.
     */
    private class LoadTask extends AsyncTask<Void, Void, AdItem> {

        private final String id;
        private final String action;
        private String actionMessage;

        LoadTask(String id, String action) {
            this.id = id;
            this.action = action;
        }

        @Override
        protected AdItem doInBackground(Void... voids) {
            try {
                BaseResponse response = null;
                // equals on the type string returns false for a null action, so plain loads skip
                // both owner calls.
                if (DeepLinkingType.AD_ACTIVATE.getType().equals(action)) {
                    response = ApiClient.getApi().activateMyAd(id);
                } else if (DeepLinkingType.AD_REFRESH.getType().equals(action)
                        || DeepLinkingType.ACCOUNT_AD_REFRESH.getType().equals(action)) {
                    response = ApiClient.getApi().refreshMyAd(id);
                }
                // Only an owner action yields a response; its message is passed to onLoaded for
                // the toast.
                if (response != null) {
                    actionMessage = response.getMessage();
                }
                // The ad is fetched after the action, so what is shown already reflects the
                // activation or refresh.
                return ApiClient.getApi().getAd(id);
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(AdItem item) {
            // Runs on the main thread, so onLoaded may touch views and fields directly.
            onLoaded(item, actionMessage);
        }
    }
}
