package pl.velvolin.activities.myadslists;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.greenrobot.event.EventBus;
import pl.velvolin.AppResources;
import pl.velvolin.activities.BaseActivity;
import pl.velvolin.fragments.dialogs.deactivate.DeactivateAdDialogFragment;
import pl.velvolin.fragments.dialogs.events.actions.DialogActionEvent;
import pl.velvolin.fragments.dialogs.events.actions.DialogCancelEvent;

/**
 * Shows a dialog for deactivating an ad
 */
public class DeactivateMyAdActivity extends BaseActivity {

    /**
     * Starts this activity
     * @param context activity context
     * @param id      ad id
     * @param title   ad title
     * @param autolog autologin value
     */
    public static void start(Context context, String id, String title, String autolog) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(context, DeactivateMyAdActivity.class);
        intent.putExtra("ad_id", id);
        intent.putExtra("ad_title", title);
        intent.putExtra("autolog", autolog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(AppResources.StringResources.ad_details_deactivate_ad);
        Bundle extras = getIntent().getExtras();
        // Without an ad id no dialog is shown, and the activity stays open with only its title
        // set.
        if (extras == null || !extras.containsKey("ad_id")) {
            return;
        }
        final String adId = extras.getString("ad_id");
        String adTitle = extras.getString("ad_title");
        final String autolog = extras.getString("autolog");
        getSupportActionBar().setSubtitle(adTitle);
        // The dialog is only shown on first creation. After recreation the fragment manager
        // restores the existing "dialog" fragment, so showing it again would stack a second copy.
        if (savedInstanceState == null) {
            showConfirmDialog(adId, autolog);
        }
    }

    public void showConfirmDialog(String adId, String autolog) {
        DeactivateAdDialogFragment.newInstance(adId, autolog).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Registered in onStart and unregistered in onStop, so dialog events only arrive while the
     * activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes the activity when the event comes from the deactivation dialog
     * @param event dialog action event
     */
    public void onEvent(DialogActionEvent event) {
        // Only action events from the deactivation dialog close the activity. Cancel events below
        // close it whatever dialog sent them.
        if (event.getDialogClass().equals(DeactivateAdDialogFragment.class)) {
            finish();
        }
    }

    /**
     * Finishes the activity when the dialog is cancelled
     * @param event cancel event
     */
    public void onEvent(DialogCancelEvent event) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
