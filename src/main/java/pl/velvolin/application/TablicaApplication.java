/*
 * Bootstraps process-wide state when the app process starts, then serves it to the rest of the app
 * through static getters. onCreate restores the stored country and language into the app config,
 * initializes the API client, request helper, device token, user managers, cookie handling,
 * tracking and the Picasso image loader in a fixed order, because later steps read what earlier
 * ones set. Most shared objects live in static fields and are built lazily by protected create
 * methods that subclasses can override. changeCountry and changeLanguage rewrite the stored
 * settings and rebuild the config-dependent caches, controllers and trackers.
 */
package pl.velvolin.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.naspers.clm.jninja.Ninja;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;

import pl.norravia.android.util.StringEncoder;
import pl.velvolin.activities.menu.DefaultMenuHandler;
import pl.velvolin.activities.menu.MenuHandler;
import pl.velvolin.checkout.CheckoutKit;
import pl.velvolin.config.AppConfig;
import pl.velvolin.config.LanguageUtils;
import pl.velvolin.config.LanguageVersionType;
import pl.velvolin.data.ParamFieldsController;
import pl.velvolin.data.ParametersController;
import pl.velvolin.data.ad.Ad;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.datasource.AdDataSource;
import pl.velvolin.fragments.viewhelpers.DefaultViewHelper;
import pl.velvolin.fragments.viewhelpers.ViewHelper;
import pl.velvolin.gcm.urbanairship.PushIntentFilter;
import pl.velvolin.helpers.Preferences;
import pl.velvolin.helpers.SettingsStore;
import pl.velvolin.helpers.TokenGenerator;
import pl.velvolin.helpers.cache.ParametersCache;
import pl.velvolin.helpers.managers.AnswerManager;
import pl.velvolin.helpers.managers.ObservedAdsManager;
import pl.velvolin.helpers.managers.ObservedSearchesCounter;
import pl.velvolin.helpers.managers.UserSession;
import pl.velvolin.logic.ApiClient;
import pl.velvolin.logic.CategoryLogic;
import pl.velvolin.logic.CategoryTreeStore;
import pl.velvolin.requests.RequestHelper;
import pl.velvolin.services.StartupService;
import pl.velvolin.startup.AppInitializer;
import pl.velvolin.tracker.Tracker;
import pl.velvolin.tracker.TrackerHelper;
import pl.velvolin.tracker.TrackingSettings;
import pl.velvolin.tracker.atinternet.AtInternetTracker;
import pl.velvolin.tracker.listeners.DefaultTrackerListener;
import pl.velvolin.tracker.listeners.TrackerListener;
import pl.velvolin.tracker.trackers.GaTracker;
import pl.velvolin.tracker.trackers.XtraAtInternetParams;

public class TablicaApplication extends MultiDexApplication {
	/**
	 * Memory cache given to the Picasso singleton; it is only assigned in onCreate, so
	 * clearImageCache relies on onCreate having run.
	 */
	private LruCache imageCache;

	/**
	 * Set as the first step of onCreate; static helpers such as getCookieManager and
	 * restoreActiveCountry call getInstance() and need it non-null.
	 */
	private static TablicaApplication instance;

	protected static AdDataSource dataCache;

	protected static TrackerListener trackerManager = null;

	protected static pl.velvolin.requests.RequestHelper requestHelper = null;

	protected static ParametersController parametersController;

	protected static ParamFieldsController paramFieldsController;

	protected static Context appContext;

	public static int versionSdkId = 0;

	private AppConfig appConfig;

	protected static CookieManager cookieManager;

	protected static MenuHandler menuProvider;

	private static boolean active = false;
	private static String versionName;
	private static int versionCode;
	private CompanionData companionData;

	@Override
	public void onCreate() {

		super.onCreate();
		// instance and appContext must be assigned before the restore calls below, which read
		// preferences through appContext and the config through getInstance().
		instance = this;

		appContext = getApplicationContext();
		versionName = readVersionName(appContext);
		// Country and language are restored before ApiClient.init so the config it receives
		// already carries them.
		restoreActiveCountry();
		restoreActiveLanguage();
		versionCode = readVersionCode(appContext);
		versionSdkId = com.facebook.a.a.b_2.a(getApplicationContext());

		// Must precede getRequestHelper().init below, since the static field stays null until
		// initRequestHelper assigns it.
		initRequestHelper();

		getDataCache();

		ApiClient.init(getAppConfig());

		// The language code comes from the freshly initialized ApiClient, so this param reflects
		// the restored language.
		Tracker.setParam(getBaseContext(), "lang_code", ApiClient.getInstance()
		                                                         .getLanguageCode()
		                                                         .toLowerCase());

		getRequestHelper().init(this);

		// The token is generated and persisted on first launch only, so later launches reuse it;
		// it is sent encoded only when non-empty.
		CategoryTreeStore.setDeviceToken(getDeviceToken());
		if (!TextUtils.isEmpty(CategoryTreeStore.getDeviceToken())) {
			getRequestHelper().setToken(StringEncoder.encode(CategoryTreeStore.getDeviceToken()));
		}

		// If the static getter already built a controller (with a null context) before this point,
		// that instance is kept.
		if (paramFieldsController == null) {
			paramFieldsController = createParamFieldsController();
		}

		UserSession.init(this);
		ObservedAdsManager.init(this);
		ObservedSearchesCounter.init(this);
		AnswerManager.init(this);
		// Called for its side effect of creating the cookie manager and installing it as the
		// default CookieHandler.
		getCookieManager();

		AtInternetTracker.init(appContext, getAppConfig().getSettings().atInternetSite);
		TrackingSettings.init(appContext);

		// when country is already selected, initialize facebook
		if (Preferences.get(getAppContext(), "selected_country") != 0) {
			Log.d("TablicaApplication", "country already selected initializing facebook");
			FacebookSdk.sdkInitialize(appContext);
		}

		TrackerHelper.init(this);

		if (getAppConfig().getSettings().isNinjaEnabled()) Ninja.a(getAppConfig());

		companionData = CompanionData.fromFile("companion.txt");
		companionData.init(getApplicationContext());

		// Failure to update the security provider is only printed; startup continues.
		try {
			com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
		} catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}

		// Picasso downloads through an OkHttp client built from ApiClient's builder, and its
		// memory cache is the one kept in imageCache so clearImageCache can empty it.
		Picasso.Builder builder = new Picasso.Builder(this);
		imageCache = new LruCache(this);
		builder.memoryCache(imageCache);
		OkHttpClient client = ApiClient.getHttpClient().build();
		builder.downloader(new com.jakewharton.picasso.OkHttp3Downloader(client));
		Picasso.setSingletonInstance(builder.build());

		PushIntentFilter.init(this, getAppConfig().getSettings());

		AppInitializer.init(this);
	}

	/**
	 * Drops the images kept in memory, e.g. of temporary photos whose files are replaced.
	 */
	public void clearImageCache() {
		imageCache.clear();
	}

	/**
	 * Replaces the shared controller with a new one bound to this application context.
	 */
	public void resetParamFieldsController() {
		paramFieldsController = createParamFieldsController();
	}

	public static TablicaApplication getInstance() {
		return instance;
	}

	/**
	 * Reads the stored token; an empty value means none yet, so a new one is generated and saved
	 * before being returned.
	 */
	private String getDeviceToken() {
		String deviceToken = SettingsStore.get(this, "device_token", "");
		if (deviceToken.equals("")) {
			deviceToken = TokenGenerator.generate();
			SettingsStore.put(this, "device_token", deviceToken);
		}
		return deviceToken;
	}

	// reads a static boolean flag from the generated build config class
	public static Object getBuildFlag(String fieldName) {
		// Starts as false, so any failed lookup below (class missing, field missing or
		// inaccessible) yields false.
		Object value = false;
		try {
			Class<?> aClass = Class.forName("pl.norravia.cee.a");
			Field debugField = aClass.getField(fieldName);
			value = (Boolean) debugField.get(null);
			Log.d("TablicaApplication", " This is a DEBUG build  " + value);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	public boolean isDebug() {
		// The cast assumes getBuildFlag returned a Boolean, which holds for its false default and
		// for a boolean field.
		return (boolean) getBuildFlag("DEBUG");
	}

	public ParamFieldsController createParamFieldsController() {
		return new ParamFieldsController(this);
	}

	/**
	 * Can be called before onCreate; it then builds a controller with a null context, which
	 * onCreate keeps.
	 */
	public static ParamFieldsController getParamFieldsController() {
		if (paramFieldsController == null) {
			paramFieldsController = new ParamFieldsController(null);
		}
		return paramFieldsController;
	}

	public static ParametersController getParametersController() {
		if (parametersController == null) {
			parametersController = new ParametersController();
		}
		return parametersController;
	}

	/**
	 * Lazy static singleton; the instance comes from the overridable createDataCache, so a
	 * subclass decides the type once, on first call.
	 */
	public AdDataSource getDataCache() {
		if (dataCache == null) {
			dataCache = createDataCache();
		}
		return dataCache;
	}

	public TrackerListener getTrackerManager() {
		if (trackerManager == null) {
			trackerManager = createTrackerManager();
		}
		return trackerManager;
	}

	protected AdDataSource createDataCache() {
		return new AdDataSource();
	}

	protected TrackerListener createTrackerManager() {
		return new DefaultTrackerListener();
	}

	/**
	 * Returns null until onCreate has run initRequestHelper.
	 */
	public static RequestHelper getRequestHelper() {
		return requestHelper;
	}

	public AppConfig getAppConfig() {
		if (appConfig == null) {
			appConfig = createAppConfig();
		}
		return appConfig;
	}

	public AppConfig createAppConfig() {
		return new AppConfig();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Built once per process and accepts cookies from any host; getInstance() must be set because
	 * the debug check goes through it.
	 */
	public static CookieManager getCookieManager() {
		if (cookieManager == null) {
			cookieManager = new CookieManager();
			cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
			// Debug builds seed the store with one extra cookie for the configured domain before
			// any request is made.
			if (getInstance().isDebug()) {
				HttpCookie cookie = new HttpCookie("XDEBUG_SESSION", "PHPSTORM");
				cookie.setPath("/");
				cookie.setVersion(0);
				cookie.setDomain("classifieds.example");
				try {
					cookieManager.getCookieStore().add(new URI("classifieds.example"), cookie);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			// Installing it as the JVM default makes URL connections that use the default handler
			// share this cookie store.
			CookieHandler.setDefault(cookieManager);
		}
		return cookieManager;
	}

	protected void initRequestHelper() {
		requestHelper = RequestHelperFactory.create();
	}

	public ViewHelper createViewHelper(View v) {
		return new DefaultViewHelper(v);
	}

	public void trackAdEvent(GaTracker event, XtraAtInternetParams.Builder params, Ad ad) {
	}

	public void trackSearchEvent(GaTracker event, XtraAtInternetParams.Builder params,
	                             LinkedHashMap<String, ParameterField> categoryFields) {
	}

	/**
	 * Yields an empty string if the package lookup fails; readVersionCode below falls back to 0
	 * the same way.
	 */
	private static String readVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
			                                 .getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return versionName;
	}

	public static String getVersionName() {
		return versionName;
	}

	private static int readVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
			                                 .getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return versionCode;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	/**
	 * An empty stored value leaves the config's default country in place.
	 */
	protected void restoreActiveCountry() {
		String activeCountry = Preferences.get(appContext, "active_country", "");
		if (!TextUtils.isEmpty(activeCountry)) {
			getInstance().getAppConfig().setCountry(activeCountry);
			getInstance().getAppConfig();
			AppConfig.setActiveCountry(activeCountry);
		}

	}

	/**
	 * The stored language becomes the app config's (so the API's) language and the locale.
	 * Returns the parsed language name, or "" when none is stored, in which case the locale is
	 * left untouched.
	 */
	public String restoreActiveLanguage() {
		String language = Preferences.get(appContext, "active_language", "");
		if (!TextUtils.isEmpty(language)) {
			LanguageVersionType languageVersion = LanguageUtils.instance.parseLanguageVersion(
					language);
			getAppConfig().setLanguage(languageVersion);
			applyLocale(languageVersion);
			return languageVersion.name();
		}
		return "";
	}

	/**
	 * Sets both the JVM default locale and the base context's resources, so Locale.getDefault()
	 * and resource lookup agree.
	 */
	private void applyLocale(LanguageVersionType languageVersion) {
		Locale locale = LanguageUtils.instance.getLocale(languageVersion);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
		                .updateConfiguration(config,
				                getBaseContext().getResources().getDisplayMetrics());
		// The tracked value is the locale's display name, shown in the just-set default locale;
		// for a Polish locale that is "polski", unlike the short code sent in onCreate.
		Tracker.setParam(getAppContext(), "lang_code", locale.getDisplayName().toLowerCase());
	}

	/**
	 * The config's country is set before resetCaches so the caches reload for the new country;
	 * ApiClient is re-initialized only after the active country code is updated.
	 */
	public void changeCountry(String id, String code) {
		Preferences.put(getAppContext(), "selected_country", 1);
		getAppConfig().setCountry(id);
		SettingsStore.put(appContext, "active_country", id);
		resetCaches();
		FacebookSdk.setApplicationId(getAppConfig().getFacebookAppId());
		// Runs after the country switch so the stored language matches the new country's language
		// code.
		updateArabicLanguage(code);
		AtInternetTracker.refresh(appContext, getAppConfig().getSettings().atInternetSite);
		getAppConfig();
		AppConfig.setActiveCountry(getAppConfig().getSettings().getCountryCode());
		ApiClient.init(getInstance().getAppConfig());
		Tracker.setParam(getAppContext(), "country_code", id.toLowerCase());
		Ninja.b("country", id);
		Ninja.b("country_changed");
		Ninja.a(getAppConfig());
		// the new country's startup config (payment options, phone login, observed searches)
		StartupService.start(appContext);
	}

	// switches between the generic and the regional Arabic variant depending on the country's language code
	private void updateArabicLanguage(String code) {
		String activeLanguage = Preferences.get(appContext, "active_language", "");
		if (activeLanguage.equalsIgnoreCase("ar_EG") && TextUtils.isEmpty(code)) {
			Preferences.put(appContext, "active_language", "ar");
		} else if (activeLanguage.equalsIgnoreCase("ar") && !TextUtils.isEmpty(code)) {
			Preferences.put(appContext, "active_language", code);
		}
	}

	/**
	 * Clearing menuProvider makes getMenuProvider build a fresh handler, which is then refreshed
	 * under the new locale and caches.
	 */
	public void changeLanguage(LanguageVersionType newLanguage) {
		getAppConfig().setLanguage(newLanguage);
		SettingsStore.put(appContext, "active_language", newLanguage.toString());
		applyLocale(newLanguage);
		resetCaches();
		menuProvider = null;
		TablicaApplication.getInstance().getMenuProvider().refresh();
		AtInternetTracker.refresh(appContext, getAppConfig().getSettings().atInternetSite);
	}

	/**
	 * Clears the stored parameters and the category list, reloads the parameters, then recreates
	 * both controllers so they are rebuilt from the reloaded data.
	 */
	private void resetCaches() {
		ParametersCache.clear(appContext);
		CategoryLogic.setCategories(null);
		ParametersCache.load(appContext);
		paramFieldsController = null;
		paramFieldsController = createParamFieldsController();
		parametersController = null;
		// Called for its side effect: after the field is nulled it builds a new
		// ParametersController.
		getParametersController();
		resetParamFieldsController();
	}

	public static void markActive() {
		active = true;
	}

	public static void markInactive() {
		active = false;
	}

	/**
	 * Overridable factory used by getMenuProvider; the default returns a DefaultMenuHandler.
	 */
	protected MenuHandler createMenuProvider() {
		return new DefaultMenuHandler();
	}

	public MenuHandler getMenuProvider() {
		if (menuProvider == null) menuProvider = createMenuProvider();
		return menuProvider;
	}

	/**
	 * Reads the JVM default locale, which applyLocale sets, so it follows the last restored or
	 * changed language.
	 */
	public static boolean isArabicLocale() {
		return Locale.getDefault().getLanguage().equals("ar");
	}

	/**
	 * Returns null here; subclasses can override it to supply a value.
	 */
	public String getServerUrl() {
		return null;
	}

	public CheckoutKit.Environment getCheckoutEnvironment() {
		return null;
	}
}
