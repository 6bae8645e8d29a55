/*
 * Language versions; LanguageUtils maps only DEFAULT, EN, AR and AR_EG to a locale.
 */
package pl.velvolin.config;

public enum LanguageVersionType {
    DEFAULT, EN, AR, AR_EG, BY, HU, IN, KZ, PL, RO, UA, UZ, BG_stock
}
