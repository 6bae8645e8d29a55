/*
 * Settings screen with a fixed pair of language buttons and one button per enabled country. The
 * country list is built from the current app config at once. It is rebuilt when
 * MultiCountrySupport reports that the countries config has loaded, and the fragment listens only
 * while its view exists. Any click applies the change through TablicaApplication and then closes
 * the hosting activity.
 */
package pl.norravia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Map;

import pl.norravia.controllers.MultiCountrySupport;
import pl.norravia.listeners.CountryChangeListener;
import pl.velvolin.R;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.config.LanguageVersionType;

/**
 * The app's settings: the language and the country. A change closes the screen with RESULT_OK.
 */
public class SettingsFragment extends Fragment implements CountryChangeListener {

    /**
     * Set in onCreateView; showCountries rebuilds its children in place.
     */
    private LinearLayout countries;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        LinearLayout languages = (LinearLayout) view.findViewById(R.id.settings_languages);
        addLanguage(languages, R.string.language_en, LanguageVersionType.EN);
        addLanguage(languages, R.string.language_ar, LanguageVersionType.AR);
        countries = (LinearLayout) view.findViewById(R.id.settings_countries);
        // Drawn from the config already held, so buttons appear before the countries load
        // finishes.
        showCountries();
        // The listener is added before loading starts, so a quick load cannot finish unheard.
        MultiCountrySupport.instance.addListener(this);
        MultiCountrySupport.instance.loadCountries(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed together with the view, so a late load does not reach this fragment.
        MultiCountrySupport.instance.removeListener(this);
        super.onDestroyView();
    }

    private void addLanguage(LinearLayout parent, int titleId, final LanguageVersionType language) {
        Button button = new Button(getActivity());
        button.setText(titleId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TablicaApplication.getInstance().changeLanguage(language);
                close();
            }
        });
        parent.addView(button);
    }

    /**
     * One button per enabled country; the active one is disabled.
     */
    private void showCountries() {
        // Cleared first, so each refresh replaces the buttons instead of adding a second set.
        countries.removeAllViews();
        String active = TablicaApplication.getInstance().getAppConfig().getCountry();
        for (Map.Entry<String, CountryConfig> entry : TablicaApplication.getInstance().getAppConfig()
                                                                      .getCountries().entrySet()) {
            final String id = entry.getKey();
            final CountryConfig country = entry.getValue();
            if (!country.enabled) {
                continue;
            }
            Button button = new Button(getActivity());
            button.setText(country.countryCode.toUpperCase());
            // Example: with "lb" active, the LB button is disabled and EG stays clickable.
            button.setEnabled(!id.equals(active));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A country whose default language is a regional variant passes it on, so the
                    // Arabic of that region is used.
                    String regional = country.defaultLanguage != null && country.defaultLanguage.contains("_")
                            ? country.defaultLanguage : "";
                    // With the countries from OlxceeConfig, eg passes "ar_EG", while lb, whose
                    // "en" has no underscore, does not pass its language.
                    TablicaApplication.getInstance().changeCountry(id, regional);
                    close();
                }
            });
            countries.addView(button);
        }
    }

    /**
     * The countries config arrives on the loader's thread.
     */
    @Override
    public void onCountriesLoaded() {
        final Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and the refresh is then dropped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards against a run before onCreateView has set countries.
                    if (countries != null) {
                        showCountries();
                    }
                }
            });
        }
    }

    private void close() {
        // RESULT_OK tells the caller that a language or country changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
