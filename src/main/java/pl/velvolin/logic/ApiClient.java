package pl.velvolin.logic;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pl.velvolin.config.AppConfig;
import pl.velvolin.config.LanguageUtils;
import pl.velvolin.config.LanguageVersionType;

/**
 * The app's access to its server, built for the active country and language.
 */
public class ApiClient {

    private static ApiClient instance;

    private final AppConfig config;

    private ApiClient(AppConfig config) {
        this.config = config;
    }

    public static void init(AppConfig config) {
        instance = new ApiClient(config);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * The client settings every connection of the app shares, image downloads included.
     */
    public static OkHttpClient.Builder getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * The chosen language, or the country's default language when none is chosen.
     */
    public String getLanguageCode() {
        LanguageVersionType language = config.getLanguage();
        if (language == null || language == LanguageVersionType.DEFAULT
                || LanguageUtils.instance.getLocale(language) == null) {
            return config.getSettings().defaultLanguage;
        }
        return LanguageUtils.instance.getLocale(language).toString();
    }
}
