/*
 * Handles VIEW intents that carry a deep-link URI and shows a DeepLinkingFragment for the link's
 * data string. On creation it records the link with the tracker and a page tracker. On each resume
 * it reports the referrer to the conversion reporter and sends a deep-link conversion when a
 * conversion tracker is configured. When ad parameters are not loaded and the parameters service
 * is not running, it registers a receiver for them, and it unregisters that receiver in onStop.
 */
package pl.velvolin.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.AppResources;
import pl.velvolin.activities.settings.BaseBackActivity;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.config.GAConfig;
import pl.velvolin.fragments.DeepLinkingFragment;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.helpers.ServiceHelper;
import pl.velvolin.interfaces.FilterResultListener;
import pl.velvolin.services.ParametersService;
import pl.velvolin.services.receivers.ParametersReceiver;
import pl.velvolin.tracker.TrackerManager;
import pl.velvolin.tracker.trackers.pages.DeepLinkingPageTracker;

public class DeepLinkingActivity extends BaseBackActivity implements FilterResultListener {
    private ParametersReceiver parametersReceiver;

    /**
     * The URL is parsed into the intent data with ACTION_VIEW, so it follows the same path as an
     * external deep link.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DeepLinkingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return AppResources.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        final Intent deeplinkingIntent = getIntent();
        final String action = deeplinkingIntent.getAction();

        // For any action other than ACTION_VIEW, an empty Fragment is shown.
        if (StringUtils.isNotEmpty(action) && action.equals(Intent.ACTION_VIEW)) {
            final String inputURL = deeplinkingIntent.getDataString();
            return DeepLinkingFragment.newInstance(inputURL);
        }
        return new Fragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            final Uri data = intent.getData();
            if (data != null) {
                TrackerManager.trackDeepLink(data);
            }
        }

        showContentFragment();

        DeepLinkingPageTracker deeplinkingTracker = new DeepLinkingPageTracker();
        deeplinkingTracker.track(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the referrer and the conversion below are reported again each
        // time the screen returns to the foreground.
        com.google.ads.conversiontracking.AdWordsConversionReporter.registerReferrer(getApplicationContext(), getIntent().getData());

        TablicaApplication application = TablicaApplication.getInstance();
        CountryConfig config = application.getAppConfig().getTrackingConfig();
        // No conversion is sent when the tracking config has no conversion tracker.
        if (config.conversionTracker != null) {
            config.conversionTracker.trackConversion(
                    this,
                    GAConfig.ConversionTrackTypes.DeepLink,
                    "0.000000",
                    true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ParametersService.unregister(this, parametersReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onParametersError(String error) {
    }

    @Override
    public void onParametersLoaded() {
    }

    private void showContentFragment() {
        setupActionBar();

        // The receiver is always created, so onStop has one to pass even when it was not
        // registered.
        parametersReceiver = new ParametersReceiver(this);
        // Registers only when no parameters are loaded and no service named "ParametersService" is
        // running, which avoids starting a second load.
        if (TablicaApplication.getParametersController().getParameters() == null && !ServiceHelper.isServiceRunning(this, "ParametersService")) {
            ParametersService.register(this, parametersReceiver);
        }
    }

    /**
     * Here it only loads the stored preferences.
     */
    protected void setupActionBar() {
        Preferences.load(this);
    }
}
