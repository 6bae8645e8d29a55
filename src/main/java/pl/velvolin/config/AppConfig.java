package pl.velvolin.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's configuration: the known countries with their settings, the active country and the
 * chosen language.
 */
public class AppConfig {

    private static String activeCountry;

    protected final LinkedHashMap<String, AppConfig2> countries = new LinkedHashMap<>();
    protected String country;
    protected LanguageVersionType language = LanguageVersionType.DEFAULT;

    public static void setActiveCountry(String countryCode) {
        activeCountry = countryCode;
    }

    public static String getActiveCountry() {
        return activeCountry;
    }

    protected void addCountry(String id, AppConfig2 settings) {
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

    public Map<String, AppConfig2> getCountries() {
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
    public AppConfig2 getSettings() {
        return countries.get(country);
    }

    public AppConfig2 getTrackingConfig() {
        return getSettings();
    }

    public AppConfig2 markActive() {
        return getSettings();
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
}
