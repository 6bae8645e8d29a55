/*
 * Sets up the application: debug flags, crash reporting and trackers at start, and supplies the
 * request helper, config, data source, tracker listener, menu handler and checkout settings the
 * base application asks for. For ad and search events it reports the category path to the GA
 * tracker, one level per category, from the ad's category id or the search's "category_id" field.
 * The menu handler is created once and then reused.
 */
package pl.norravia.cee.application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.norravia.activities.OlxMenuHandler;
import pl.velvolin.activities.menu.MenuHandler;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.checkout.CheckoutKit;
import pl.velvolin.config.AppConfig;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.category.Category;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.datasource.AdDataSource;
import pl.velvolin.logic.AppSettings;
import pl.velvolin.logic.CategoryLogic;
import pl.velvolin.tracker.EventTracker;
import pl.velvolin.tracker.TrackerInitializer;
import pl.velvolin.tracker.TrackerManager;
import pl.velvolin.tracker.TrackingSettings;
import pl.velvolin.tracker.config.TrackerConfig;
import pl.velvolin.tracker.listener.TrackerListener;
import pl.velvolin.tracker.trackers.GaTracker;
import pl.velvolin.tracker.trackers.XtraAtInternetParams;

/**
 * Application object that sets up crash reporting, trackers and checkout.
 */
public class OlxceeApplication extends TablicaApplication {

    @Override
    public void onCreate() {
        // Runs first, so every debug flag is already false when crash reporting and the trackers
        // start below.
        setTrackingDebug(false);

        // Crash reporting is started before the base class setup runs.
        Fabric.with(this, new Crashlytics());
        super.onCreate();
        // TrackerManager is initialised before TrackerInitializer, after the base setup.
        TrackerManager.init(this);
        TrackerInitializer.init(this);
    }

    private void setTrackingDebug(boolean debug) {
        AppSettings.debug = debug;
        TrackerConfig.setDebug(debug);
        TrackingSettings.debug = debug;
        EventTracker.debug = debug;
        TrackerManager.debug = debug;
        AppSettings.debug = debug;
    }

    @Override
    protected void initRequestHelper() {
        requestHelper = OlxceeRequestHelper.getInstance();
    }

    @Override
    public AppConfig createAppConfig() {
        return OlxceeConfig.Factory.create();
    }

    @Override
    public AdDataSource createDataCache() {
        return new OlxceeDataSource();
    }

    @Override
    protected TrackerListener createTrackerManager() {
        return new OlxceeTrackerListener();
    }

    @Override
    public void trackAdEvent(GaTracker ga, XtraAtInternetParams.Builder builder, Ad ad) {
        // Ads without a category id report no category levels.
        if (ad.categoryId != null) {
            trackCategories(ad.categoryId, ga);
        }
    }

    // Reports every category on the path to the given category, one per level
    private void trackCategories(String categoryCode, GaTracker ga) {
        // If the category list or the path for the code is null, nothing is reported. Levels count
        // from 0: a path [root, child, leaf] sets level 0 to root's code, 1 to child's and 2 to
        // leaf's.
        ArrayList<Category> allCategories = CategoryLogic.getCategories();

        if (allCategories != null) {
            List<Category> results = CategoryLogic.getCategoryPath(categoryCode, allCategories);
            if (results != null) {
                int level = 0;
                for (Category category : results) {
                    ga.setCategoryLevel(level, category.code);
                    level++;
                }
            }
        }
    }

    @Override
    public void trackSearchEvent(GaTracker ga, XtraAtInternetParams.Builder builder, LinkedHashMap<String, ParameterField> fields) {
        // A search with no "category_id" field, or one whose value is null, reports no category
        // levels.
        ParameterField field = fields.get("category_id");
        if (field != null && field.value != null) {
            trackCategories(field.value, ga);
        }
    }

    @Override
    public MenuHandler createMenuProvider() {
        return new OlxMenuHandler();
    }

    @Override
    public MenuHandler getMenuProvider() {
        // Created on first request and then kept for later calls.
        if (menuProvider == null) {
            menuProvider = createMenuProvider();
        }
        return menuProvider;
    }

    @Override
    public String getServerUrl() {
        return "YOUR_CHECKOUT_PUBLIC_KEY";
    }

    @Override
    public CheckoutKit.Environment getCheckoutEnvironment(){
        // valueOf throws IllegalArgumentException if the enum has no constant named LIVE.
        return CheckoutKit.Environment.valueOf("LIVE");
    }

}
