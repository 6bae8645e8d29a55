/*
 * Copies the server's startup config into the app's AppConfig one field at a time. Each field the
 * server leaves null keeps its current value, and a null config changes nothing.
 */
package pl.velvolin.config;

import pl.velvolin.application.TablicaApplication;
import pl.velvolin.data.config.Config;

/**
 * Applies the configuration the server sends at startup.
 */
public class ConfigUpdater {

    /**
     * The server's payment options replace the built-in ones, and its observed-searches and phone-login switches are kept; a
     * config without them changes nothing.
     */
    public static void update(Config config) {
        if (config != null && config.payment != null) {
            TablicaApplication.getInstance().getAppConfig().setPaymentOptions(config.payment);
        }
        // Whether the active country's users sign in with a phone.
        if (config != null && config.phoneUsers != null) {
            // Needs an active country, since the result of getSettings() is dereferenced; only
            // that country's settings are changed.
            TablicaApplication.getInstance().getAppConfig().getSettings().phoneLogin = config.phoneUsers;
        }
        // Saving searches is offered only where the server turns it on.
        if (config != null && config.showObservedSearches != null) {
            TablicaApplication.getInstance().getAppConfig().setObservedSearchesEnabled(config.showObservedSearches);
        }
    }
}
