package app.ads;



/**
 * An advertisement of the home screen: its image and the page it opens.
 */
public class AdItem extends app.ui6.DataSource {

    public String id = "";
    public String imageUrl = "";
    public boolean openInBrowser = false;
    public String url = "";

    public AdItem(String id) {
        this.id = id != null ? id : "";
    }
}
