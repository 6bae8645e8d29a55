/*
 * Plain mutable holder. The constructor sets only the code, the default language and the domain;
 * every other field stays false or null until some code assigns it directly.
 */
package pl.velvolin.config;

/**
 * Settings of one country. The server fields are filled from the downloaded countries config
 * (MultiCountrySupport); serverDomain holds the whole base address, ending with "/".
 */
public class CountryConfig {
    /**
     * The fields are public and written directly, so the getters below add nothing beyond them.
     */
    public String countryCode;
    public boolean enabled;
    public String defaultLanguage;
    public String serverProtocol;
    public String serverDomain;
    public String hostHeader;
    public String httpAuthLogin;
    public String httpAuthPassword;
    public String atInternetSite;
    public String facebookAppId;
    public boolean ninjaEnabled;
    public boolean smsEnabled;
    /** Users sign in with a phone: the startup config's phone_login. */
    public boolean phoneLogin;
    public GAConfig conversionTracker;

    /**
     * serverDomain must end with "/", because AppConfig appends "api/" to it as it stands.
     */
    public CountryConfig(String countryCode, String defaultLanguage, String serverDomain) {
        this.countryCode = countryCode;
        this.defaultLanguage = defaultLanguage;
        this.serverDomain = serverDomain;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isNinjaEnabled() {
        return ninjaEnabled;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }
}
