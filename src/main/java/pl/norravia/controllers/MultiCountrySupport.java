/*
 * Loads per-country server settings as JSON on a background thread and applies them to the app's
 * country configs. A successful non-empty response is saved to a file, and a failed or empty one
 * falls back to that saved file. Each configured country is enabled with its language, protocol,
 * domain and host header when the JSON has an entry for its code, and disabled otherwise.
 * Listeners are then told, on the loader thread, even when no config could be read, so they must
 * be added before loadCountries to hear of that run.
 */
package pl.norravia.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.norravia.listeners.CountryChangeListener;
import pl.norravia.storage.FileStorage;
import pl.velvolin.application.TablicaApplication;
import pl.velvolin.config.CountryConfig;
import pl.velvolin.helpers.AppLog;

/**
 * permits to load the config of the internationalized countries form some s3 space
 */

public enum MultiCountrySupport {
    instance;

    /**
     * Set from the context passed to each loader.
     */
    Context mCtx = null;

    /**
     * Stays null until the first listener is added.
     */
    public ArrayList<CountryChangeListener> listeners;

    public synchronized void addListener(CountryChangeListener cl)
    {
        if (listeners == null)
         listeners = new ArrayList<CountryChangeListener>();

        listeners.add(cl);
    }

    /**
     * Callbacks run on whichever thread calls this, which is the loader thread after a load.
     */
    public void notifyListeners()
    {
        if (listeners != null) {
            synchronized (this) {
                for (CountryChangeListener cl : listeners) {
                    cl.onCountriesLoaded();
                }
            }
        }
    }

    private class CountriesLoader implements Runnable {

        public CountriesLoader(Context ctx){
            mCtx = ctx;
        }

        @Override
        public void run() {
            String js;
            OkHttpClient client = new OkHttpClient();
            Request.Builder request = new Request.Builder()
                    .url(System.getProperty("countries.url", "https://countries-config.example/countries-prod.json"));
            JSONObject json = null;
            try {
                Response response = client.newCall(request.build()).execute();
                js = response.body().string();
                // Only a 200 with a non-empty body is used and saved; any other status or an empty
                // body falls back to the cached file.
                if (response.code() == HttpURLConnection.HTTP_OK
                        && !TextUtils.isEmpty(js)) {
                    json = new JSONObject(js);
                    // Saved after parsing, so the file only receives text that parsed as JSON.
                    FileStorage.save("countries_config.json", json.toString());
                } else {
                    json = loadCachedConfig();
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                json = loadCachedConfig();
            }
            // If both the download and the cache fail, the country configs stay as they were.
            if (json != null) {
                applyCountriesConfig(json);
            }
            notifyListeners();
        }

        private JSONObject loadCachedConfig() {
            byte[] content = FileStorage.read("countries_config.json");
            JSONObject json = null;
            String js = new String(content);
            try {
                json = new JSONObject(js);
            } catch (JSONException ex) {
                // A cache that doesn't parse yields null.
                AppLog.error("MultiCountrySupport",ex.toString());
            }
            return json;
        }
    }

    public void loadCountries(Context ctx)
    {
        // Each call starts its own thread, so two calls can run at once.
        new Thread(new CountriesLoader(ctx)).start();
    }

    /**
     * Shares the lock with add and the notify loop, so a listener is not removed while the list is
     * being walked.
     */
    public synchronized void removeListener(CountryChangeListener cl)
    {
        if (listeners != null)
            listeners.remove(cl);
    }

    public void applyCountriesConfig(JSONObject countries){


        // Walks the configured countries, not the JSON keys, so JSON entries for unconfigured
        // codes are ignored.
        Map<String, CountryConfig> countriesConfig = TablicaApplication.getInstance().getAppConfig().getCountries();
        for (Map.Entry<String, CountryConfig> entry : countriesConfig.entrySet()) {
            CountryConfig country = entry.getValue();
            try {
                JSONObject jsonCountry = null;
                if (countries.has(country.countryCode)){
                    jsonCountry = countries.getJSONObject(country.countryCode);
                }
                     if (jsonCountry != null)
                {
                    country.enabled = true;

                    country.defaultLanguage = jsonCountry.getString("default-language");
                    country.serverProtocol = jsonCountry.getString("protocol");
                    country.serverDomain = jsonCountry.getString("domain");
                    // the domain has to carry the protocol, otherwise the request url is built wrongly
                    country.serverDomain = country.serverProtocol + "://" + country.serverDomain + "/";

                    country.hostHeader = jsonCountry.getString("host-header");
                }
                else
                    country.enabled = false;
            } catch (JSONException e) {
                 country.enabled = false;
                AppLog.debug("MultiCountrySupport",e.toString());
            }
        }
    }
}
