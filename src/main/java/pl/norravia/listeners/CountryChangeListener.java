/*
 * A single callback; SettingsFragment expects it off the UI thread and reposts it.
 */
package pl.norravia.listeners;

/**
 * Told when the countries config has been loaded and applied.
 */
public interface CountryChangeListener {

    void onCountriesLoaded();
}
