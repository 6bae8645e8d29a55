/*
 * Decides per-country features by comparing a country with the single country code held in the
 * app's feature config.
 */
package config;

import pl.velvolin.application.TablicaApplication;

/**
 * Features switched on per country.
 */
public class FeatureFlags {

    /**
     * The premium listings tab (and with it the SMS code read from incoming messages) is offered
     * in the given country only.
     */
    public static boolean premiumListingsTabEnabled(String country) {
        // The match is exact and case-sensitive, and the country must not be null because equals
        // is called on it.
        return country.equals(TablicaApplication.getInstance().getAppConfig().getFeatures().getCountryCode());
    }
}
