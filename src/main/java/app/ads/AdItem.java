package app.ads;



/**
 * An advertisement of the home screen: its image and the page it opens.
 */
public class AdItem extends app.ui6.DataSource {

    public int id = Integer.MIN_VALUE;
    public String imageUrl = "";
    public boolean openInBrowser = false;
    public String url = "";

    /** The advertisement's key in the ads list. */
    public String key;

    public AdItem(String key) {
        this.key = key != null ? key : "";
        this.id = this.key.isEmpty() ? Integer.MIN_VALUE : this.key.hashCode();
    }
}
