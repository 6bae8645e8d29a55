/*
 * Builds the app configuration: two enabled countries, a phone-bill payment option and the push
 * sender id. Factory.create joins a server base with each country code, and country fills the
 * per-country settings that the config then keeps under that code.
 */
package pl.norravia.cee.application;

import java.util.HashMap;

import pl.velvolin.config.AppConfig;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.config.ConversionTracker;
import pl.velvolin.config.GAConfig;
import pl.velvolin.data.config.PaymentOption;

/**
 * The countries this app serves. Each country's server address is its own path under the system
 * property "backend.url" ("<server><code>/"), as the downloaded countries config gives it too.
 */
public class OlxceeConfig extends AppConfig {

    public static class Factory {

        public static AppConfig create() {
            // Without the system property the built-in base is used. Either way the base must end
            // with "/" so that appending "eg/" or "lb/" yields a separate path per country.
            String server = System.getProperty("backend.url", "https://classifieds.example/");
            OlxceeConfig config = new OlxceeConfig();
            config.addCountry("eg", country("eg", "ar_EG", server + "eg/", "eg-app"));
            config.addCountry("lb", country("lb", "en", server + "lb/", "lb-app"));
            config.paymentOptions.add(tpay());
            config.senderId = "classifieds-push";
            return config;
        }

        /**
         * Phone-bill payment: the operators by carrier code, and the number prefixes (the two
         * digits after the leading 0) of each.
         */
        private static PaymentOption tpay() {
            // Example: a number starting 012 has the prefix "12", which maps to carrier code
            // "60201", and carriers maps that code to its operator name.
            PaymentOption tpay = new PaymentOption();
            tpay.name = PaymentOption.PAYMENT_PROVIDER_TPAY;
            tpay.carriers = new HashMap<>();
            tpay.carriers.put("60201", "Orange");
            tpay.carriers.put("60202", "Vodafone");
            tpay.carriers.put("60203", "Etisalat");
            tpay.carrierPrefixes = new HashMap<>();
            tpay.carrierPrefixes.put("12", "60201");
            tpay.carrierPrefixes.put("10", "60202");
            tpay.carrierPrefixes.put("11", "60203");
            return tpay;
        }

        private static CountryConfig country(String code, String language, String server, String site) {
            CountryConfig settings = new CountryConfig(code, language, server);
            settings.enabled = true;
            settings.atInternetSite = site;
            // The ids are derived from the code, e.g. "eg" gives the Facebook app id "fb-eg" and
            // the conversion id "aw-eg".
            settings.facebookAppId = "fb-" + code;
            settings.ninjaEnabled = true;
            settings.smsEnabled = true;
            // Opening the app through a link is reported as an AdWords conversion.
            settings.conversionTracker = new GAConfig("aw-" + code);
            // The deep-link tracker reuses the conversion id just given to GAConfig, so it has to
            // be created after that.
            settings.conversionTracker.trackers.put(GAConfig.ConversionTrackTypes.DeepLink,
                    new ConversionTracker(true, settings.conversionTracker.conversionId, "deep_link"));
            return settings;
        }
    }
}
