/*
 * Holds the country settings in the order they were added, which country is active, and the
 * language, payment options and observed-searches switch. The first country added becomes active,
 * and setCountry moves to another only if its id is known. Most getters read the active
 * CountryConfig through getSettings. The address getters all derive from its serverDomain, so
 * changing the active country changes every address at once. addCountry is protected, so countries
 * are added by this class or a subclass, and that must happen before any getter that reads the
 * settings.
 */
package pl.velvolin.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.velvolin.data.config.PaymentOption;

/**
 * The app's configuration: the known countries with their settings, the active country and the
 * chosen language.
 */
public class AppConfig {

    private static String activeCountry;
    /**
     * A single PhotoConfig shared by every caller, since the field is static and final.
     */
    private static final PhotoConfig photoConfig = new PhotoConfig();

    /**
     * A LinkedHashMap keeps countries in the order added; putting an existing id again replaces
     * its settings without moving its position.
     */
    protected final LinkedHashMap<String, CountryConfig> countries = new LinkedHashMap<>();
    /**
     * Null until the first addCountry call; while it is null, getSettings returns null.
     */
    protected String country;
    protected LanguageVersionType language = LanguageVersionType.DEFAULT;
    protected ArrayList<PaymentOption> paymentOptions = new ArrayList<>();
    protected boolean observedSearchesEnabled;
    protected String senderId;

    public static void setActiveCountry(String countryCode) {
        activeCountry = countryCode;
    }

    public static PhotoConfig getPhotoConfig() {
        return photoConfig;
    }

    /**
     * Only the first country added becomes active, and later ones never override it. Example:
     * adding "pl" then "ua" leaves "pl" active.
     */
    protected void addCountry(String id, CountryConfig settings) {
        countries.put(id, settings);
        if (country == null) {
            country = id;
        }
    }

    /**
     * An id that names no known country leaves the active one unchanged.
     */
    public void setCountry(String id) {
        if (countries.containsKey(id)) {
            country = id;
        }
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this config.
     */
    public Map<String, CountryConfig> getCountries() {
        return countries;
    }

    public void setLanguage(LanguageVersionType language) {
        this.language = language;
    }

    public LanguageVersionType getLanguage() {
        return language;
    }

    /**
     * The settings of the active country.
     */
    public CountryConfig getSettings() {
        // Null when no country has been added. getBaseUrl and the getters built on it dereference
        // this result, so they need a country added first.
        return countries.get(country);
    }

    /**
     * getFeatures, getTrackingConfig and markActive all return the same active-country settings as
     * getSettings; markActive changes no state.
     */
    public CountryConfig getFeatures() {
        return getSettings();
    }

    public CountryConfig getTrackingConfig() {
        return getSettings();
    }

    public CountryConfig markActive() {
        return getSettings();
    }

    public ArrayList<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    /**
     * Stores the given list itself, so later changes to that list show up here.
     */
    public void setPaymentOptions(ArrayList<PaymentOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public boolean isObservedSearchesEnabled() {
        return observedSearchesEnabled;
    }

    public void setObservedSearchesEnabled(boolean observedSearchesEnabled) {
        this.observedSearchesEnabled = observedSearchesEnabled;
    }

    public String getFacebookAppId() {
        return getSettings().facebookAppId;
    }

    /**
     * The active country's server address, ending with "/".
     */
    public String getBaseUrl() {
        return getSettings().serverDomain;
    }

    /**
     * The site's address: links, pages and the account pages are under it.
     */
    public String getServerUrl() {
        return getBaseUrl();
    }

    public String getMyAccountUrl() {
        return getBaseUrl();
    }

    /**
     * The address the web pages' native calls are read against.
     */
    public String getApiUrl() {
        // Appends "api/" straight onto the base address, which is why serverDomain must end with
        // "/": a domain "X/" gives "X/api/".
        return getBaseUrl() + "api/";
    }

    /**
     * The push sender the device registers with.
     */
    public String getSenderId() {
        return senderId;
    }

    /**
     * The names of the photo sizes, as the images config and the ads' photos name them.
     */
    public static class PhotoConfig {

        /**
         * The keys are constants, and the class holds no state.
         */
        public String getTinyImageKey() {
            return "tiny";
        }

        public String getSmallImageKey() {
            return "small";
        }

        public String getNormalImageKey() {
            return "normal";
        }

        public String getLargeImageKey() {
            return "large";
        }
    }
}
