package app.values;

import java.util.HashMap;
import java.util.Iterator;

import app.lang.Language;

/**
 * A text in several languages, keyed by Language (a name, a news story, a list of links). A
 * language without its own text falls back to English, then to any text there is.
 */
public class ValueMap extends HashMap<Object, String> {

    public ValueMap() {
        super();
    }

    /** A java.util.Locale (AppConfig.locale) stands for the Language the app gives it. */
    public static Object languageOf(Object lang) {
        if (!(lang instanceof java.util.Locale)) return lang;
        java.util.Locale l = (java.util.Locale) lang;
        switch (l.getLanguage()) {
            case "zh":
                String c = l.getCountry();
                return ("TW".equals(c) || "HK".equals(c) || "MO".equals(c) || "Hant".equals(l.getScript()))
                        ? Language.TraditionalChinese : Language.SimplifiedChinese;
            case "vi":
                return Language.Vietnam;
            default:
                return Language.English;
        }
    }

    /** The text for lang (a Language or a Locale), else English, else any; "" when the map is empty. */
    public String forLanguage(Object lang) {
        String s = super.get(languageOf(lang));
        if (s != null && !s.isEmpty()) return s;
        s = super.get(Language.English);
        if (s != null && !s.isEmpty()) return s;
        for (String v : values()) {
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    /** The text for lang with the usual fallbacks (see forLanguage). */
    @Override
    public String get(Object lang) {
        return forLanguage(lang);
    }

    /** The text for lang, else the one for fallback, else "" . */
    public String get(Object lang, Object fallback) {
        String s = super.get(lang);
        if (s == null || s.isEmpty()) s = super.get(fallback);
        return s != null ? s : "";
    }

    public String getText(Object lang) {
        return forLanguage(lang);
    }

    public String getValue(Object lang) {
        return forLanguage(lang);
    }

    public String lookup(Object lang) {
        return forLanguage(lang);
    }

    public String getSecurityCode(Object lang) {
        return forLanguage(lang);
    }

    public String localize(Object lang) {
        return forLanguage(lang);
    }

    /** Text for key, or key itself as text when the map has none; a Locale key gives its language's text. */
    public String format(Object key) {
        if (key instanceof java.util.Locale) return forLanguage(key);
        String s = super.get(key);
        return s != null ? s : (key == null ? "" : String.valueOf(key));
    }

    public String getName(Object lang) {
        return forLanguage(lang);
    }

    public String resolve(Object lang) {
        return forLanguage(lang);
    }

    public String formatName(Object lang) {
        return forLanguage(lang);
    }

    /** Replaces this map's texts with other's. */
    public void setValues(ValueMap other) {
        copyFrom(other);
    }

    public boolean hasValues() {
        for (String v : values()) {
            if (v != null && !v.isEmpty()) return true;
        }
        return false;
    }

    /** Replaces this map's texts with other's. */
    public void copyFrom(ValueMap other) {
        clear();
        if (other != null) putAll(other);
    }

    public Iterator<String> iterator() {
        return values().iterator();
    }

    @Override
    public String toString() {
        return forLanguage(Language.English);
    }

    public String getLocalized(Object lang) {
        return forLanguage(lang);
    }
}
