/*
 * Shows the details of one ad: showAdFragment picks a fragment factory from the intent extras, and
 * the hosted fragment is replaced when an AdRefreshEvent arrives for a URI-based ad. The activity
 * listens on the default EventBus between onStart and onStop. Between onResume and onPause it
 * listens through a fresh ObservedAdReceiver, whose callbacks show a toast, refresh the fragment
 * when it supports that, and rebuild the options menu.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.greenrobot.event.EventBus;
import pl.norravia.android.util.ToastUtil;
import pl.velvolin.AppResources;
import pl.velvolin.enums.DeepLinkingType;
import pl.velvolin.fragments.advert.AdDetailsRefreshable;
import pl.velvolin.fragments.myaccount.AdDetailsFragment;
import pl.velvolin.receivers.ObservedAdReceiver;

public class SingleAdActivity extends BaseActivity implements AdsChangeListener {
    private Toolbar toolbar;
    protected ObservedAdReceiver observedReceiver;

    /**
     * Both callbacks end by invalidating the options menu, so it is rebuilt after a change and
     * after a failure alike.
     */
    ObservedAdReceiver.ObservedAdListener observedListener = new ObservedAdReceiver.ObservedAdListener() {
        @Override
        public void onObservedStateChanged(String adId, boolean success) {
            if(success) {
                ToastUtil.show(SingleAdActivity.this, AppResources.StringResources.added_to_observed);
            } else {
                ToastUtil.show(SingleAdActivity.this, AppResources.StringResources.removed_from_observed);
            }

            Fragment f = getSupportFragmentManager().findFragmentById(AppResources.IdResources.container);

            if(f != null && f instanceof AdDetailsRefreshable) {
                ((AdDetailsRefreshable) f).refresh();
            }
            supportInvalidateOptionsMenu();

        }

        @Override
        public void onError(String message) {
            ToastUtil.show(SingleAdActivity.this, message);
            supportInvalidateOptionsMenu();
        }
    };

    public static void start(Context context, String adId, DeepLinkingType actionType) {
        Intent intent = new Intent(context, SingleAdActivity.class);
        intent.putExtra("adId", adId);
        // The deep linking type is stored as its getType() string, which showAdFragment passes to
        // the action factory together with the id.
        intent.putExtra("action", actionType.getType());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_advert_single);

        toolbar = (Toolbar)findViewById(AppResources.IdResources.toolbar_actionbar);
        toolbar.setBackgroundColor(getResources().getColor(AppResources.Colors.menubar_background));
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.ad_details);

        // On recreation the restored fragment stays in the container, so no new one is created.
        if (savedInstanceState == null) {
            showAdFragment();
        }
    }

    /**
     * Extras are checked in a fixed order: adUri wins over action, and action wins over a bare
     * adId. For example, an intent with both adUri and adId opens the URI version. Extras with
     * none of these keys get a plain AdDetailsFragment, and no extras at all add no fragment.
     */
    protected void showAdFragment(){
        Bundle extras = getIntent().getExtras();
        AdDetailsFragment adDetails =  new AdDetailsFragment();
        if (extras != null) {
            if (extras.containsKey("adUri")){
                // myOwn defaults to false when the extra is absent.
                adDetails = createFragmentForAdUri(extras.getString("adUri"), extras.getBoolean("myOwn"));
            } else if(extras.containsKey("action")) {
                adDetails = createFragmentForAction(extras.getString("adId"), extras.getString("action"));
            } else if(extras.containsKey("adId")) {
                adDetails = createFragmentForId(extras.getString("adId"));
            }
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdResources.container, adDetails).commit();
        }
    }

    /**
     * The three factories are protected so a subclass can supply a different fragment for each
     * case.
     */
    protected AdDetailsFragment createFragmentForAdUri(String adUri, boolean myOwn) {
        return AdDetailsFragment.newInstance(adUri, myOwn);
    }

    protected AdDetailsFragment createFragmentForAction(String adId, String action) {
        return AdDetailsFragment.newInstance(adId, action);
    }

    protected AdDetailsFragment createFragmentForId(String adId) {
        return AdDetailsFragment.newInstance(adId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on every resume and unregistered in onPause, so observed-state
        // changes are handled only while the activity is in the foreground.
        observedReceiver = new ObservedAdReceiver(observedListener);
        observedReceiver.register(SingleAdActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        observedReceiver.unregister(SingleAdActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Only URI-based ads are rebuilt, and events for other launch modes are ignored.
     * commitAllowingStateLoss lets the replace run even after the state was saved, at the cost of
     * losing it if the activity is then recreated.
     */
    public void onEvent(AdRefreshEvent event) {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("adUri")){
            AdDetailsFragment adDetails =  createFragmentForAdUri(extras.getString("adUri"), extras.getBoolean("myOwn"));
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdResources.container, adDetails).commitAllowingStateLoss();
        }
    }
}
