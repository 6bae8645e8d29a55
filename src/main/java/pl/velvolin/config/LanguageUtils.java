/*
 * Singleton enum that turns language codes into LanguageVersionType values, and those values into
 * Locales. parseLanguageVersion and isSupportedLanguage accept the same three codes, so a code is
 * supported exactly when parsing it gives a non-null result.
 */
package pl.velvolin.config;

import java.util.Locale;

/** Utils for language/locales */
public enum  LanguageUtils {

    instance;



    Locale LOCALE_ARABIC = new Locale("ar", "");
    Locale LOCALE_ARABIC_EG = new Locale("ar", "EG");

    public Locale getLocale(LanguageVersionType languageVersionType) {
        Locale locale = null;
        // DEFAULT shares English with EN; types with no branch, such as PL or UA, yield null.
        if(languageVersionType.equals(LanguageVersionType.EN) | languageVersionType.equals(LanguageVersionType.DEFAULT)) {
            locale = Locale.ENGLISH;
        } else if(languageVersionType.equals(LanguageVersionType.AR)) {
            locale = LOCALE_ARABIC;
        } else if(languageVersionType.equals(LanguageVersionType.AR_EG)) {
            locale = LOCALE_ARABIC_EG;
        }
        return locale;
    }

    public LanguageVersionType parseLanguageVersion(String versionStr) {
        LanguageVersionType result = null;

        // Matching ignores case, so "AR_eg" gives AR_EG; unknown codes give null, and a null
        // string throws NullPointerException.
        if(versionStr.equalsIgnoreCase("en")) {
            result = LanguageVersionType.EN;
        } else if(versionStr.equalsIgnoreCase("ar")) {
            result = LanguageVersionType.AR;
        } else if(versionStr.equalsIgnoreCase("ar_EG")) {
            result = LanguageVersionType.AR_EG;
        }

        return result;

    }

    public boolean isSupportedLanguage(String languageCode){

        return languageCode.equalsIgnoreCase("en") || languageCode.equalsIgnoreCase("ar")
                || languageCode.equalsIgnoreCase("ar_EG");
    }

}
