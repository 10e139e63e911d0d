package app.broker;

import app.values.ValueMap;

/**
 * A broker of the broker list: id and code, names per language, web page and logo.
 */
public class BrokerInfo extends app.ui6.DataSource implements IBrokerInfo {

    public String brokerCode = "";
    public String brokerId = "";
    public String id = "";
    public String logoBase = "";
    public String logoKey = "";
    public String logoName = "";

    /** Names per language. */
    public final ValueMap names = new ValueMap();
    /** The company name per language (and the logo mode's text). */
    public final ValueMap companyName = names;
    /** The broker's logo: its image name and the URLs it is fetched from. */
    public final Logo logo = new Logo();

    /** A broker's logo: file name, key and base URL. */
    public static final class Logo {
        public String name = "";
        public String key = "";
        public String base = "";
        public String url = "";

        public boolean hasLogo() {
            return !name.isEmpty() || !url.isEmpty();
        }

        /** The logo's file name for language code lang ("n.png", or "n_en.png" when keyed by language). */
        public String getLogoName(String lang) {
            if (key.isEmpty() || lang == null || lang.isEmpty()) return name;
            int dot = name.lastIndexOf('.');
            return dot < 0 ? name + "_" + lang : name.substring(0, dot) + "_" + lang + name.substring(dot);
        }

        /** The logo's URL: url, or base + name. */
        public String getUrl() {
            if (!url.isEmpty()) return url;
            return base.isEmpty() ? name : base + name;
        }
    }

    /** The broker's web page. */
    public String url = "";

    public BrokerInfo(String id) {
        this.id = id != null ? id : "";
        this.brokerId = this.id;
        this.brokerCode = this.id;
    }

    public String getName(Object lang) {
        String s = names.forLanguage(lang);
        return s.isEmpty() ? brokerId : s;
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }
}
