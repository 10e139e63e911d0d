package app.lang;

/**
 * The language the app shows its text in, chosen in the settings (not the device locale).
 * Ordinals matter: 1 is Traditional Chinese, 2 Simplified Chinese, 4 Vietnamese (the URL
 * builders switch on them); None means "not chosen".
 */
public enum Language {
    English,
    TraditionalChinese,
    SimplifiedChinese,
    None,
    Vietnam
}
