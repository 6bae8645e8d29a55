package pl.norravia.cee.application;

import pl.velvolin.config.AppConfig;
import pl.velvolin.config.AppConfig2;

/**
 * The countries this app serves. Their server address is the system property "backend.url" until
 * the downloaded countries config replaces it.
 */
public class OlxceeConfig extends AppConfig {

    public static class Factory {

        public static AppConfig create() {
            String server = System.getProperty("backend.url", "https://classifieds.example/");
            OlxceeConfig config = new OlxceeConfig();
            config.addCountry("eg", country("eg", "ar_EG", server, "eg-app"));
            config.addCountry("lb", country("lb", "en", server, "lb-app"));
            return config;
        }

        private static AppConfig2 country(String code, String language, String server, String site) {
            AppConfig2 settings = new AppConfig2(code, language, server);
            settings.enabled = true;
            settings.atInternetSite = site;
            settings.facebookAppId = "fb-" + code;
            settings.ninjaEnabled = true;
            return settings;
        }
    }
}
