/*
 * Fetches the light startup data, spreads it into the app's stores, and then loads the category
 * list, all inside one try block. A failure at any step is only printed, and the steps after it
 * are skipped.
 */
package pl.velvolin.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import pl.norravia.android.util.ServiceStarter;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.ConfigUpdater;
import pl.velvolin.data.net.responses.LightStartupResponse;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryLogic;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.logic.ImagesConfigStore;
import pl.velvolin.tracker.Tracker;

/**
 * Loads the startup data (user id, category tree and parameters versions, images config,
 * config and an optional startup message) and distributes it across the app.
 */
public class StartupService extends IntentService {

    public static void start(Context context) {
        ServiceStarter.start(context, StartupService.class);
    }

    public StartupService() {
        super(StartupService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            LightStartupResponse startupDataResponse = ApiClient.getApi().startupLight();
            // The startup response is handled before categories are requested, so the category
            // tree version for the active country is set before the categories are stored.
            handleStartupResponse(startupDataResponse);
            CategoryLogic.setCategories(ApiClient.getApi().categories().categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response or a null version block throws here, and the catch in onHandleIntent
     * swallows it.
     */
    protected void handleStartupResponse(LightStartupResponse startupDataResponse) {
        UserSession.setNumericUserId(startupDataResponse.numericUserId);

        // An empty string stands in when no active country is saved, and the tree version is
        // stored under that key.
        String activeCountry = Preferences.getString(TablicaApplication.getAppContext(), "active_country", "");
        CategoryTreeStore.setCategoryTreeVersion(startupDataResponse.version.categoryTree, activeCountry);
        CategoryTreeStore.setParametersVersion(startupDataResponse.version.parameters);
        ImagesConfigStore.save(startupDataResponse.imagesConfig);
        // The config is updated before the broadcast below, so receivers reading it see the new
        // values.
        ConfigUpdater.update(startupDataResponse.config);
        // Screens whose menus were built before the config arrived build them again.
        sendBroadcast(new Intent("startup_config_action"));

        // The same numeric user id is given to the tracker both as the "user_id" custom parameter
        // and as its user id.
        Tracker.setCustomParam(getBaseContext(), "user_id", startupDataResponse.numericUserId);
        Tracker.setUserId(getBaseContext(), startupDataResponse.numericUserId);

        if (startupDataResponse.message != null) {
            Intent intent = new Intent("startup_message_action");
            intent.putExtra("startup_message_data", startupDataResponse.message);
            sendBroadcast(intent);
        }
    }

}
