/*
 * Holds the views that BrowserFragment.F1 finds in its layout, so that P1, onLanguageChanged and
 * the two web clients can reach them; every field starts null and stays null if its id is absent
 * from the layout.
 */
package app.browser;

public final class BrowserViews {

    // Members
    public android.widget.TextView                titleText = null;
    public android.widget.ImageView               titleImage = null;
    public android.widget.RelativeLayout          titleLayout = null;
    public com.taltelin.mobilecore.customctrl.CustImageButton backButton = null;
    public android.webkit.WebView                 webView = null;
    public android.widget.ProgressBar             progressBar = null;
    public android.widget.RelativeLayout          titleMxLayout = null;
    public android.widget.TextView                titleMxText = null;
    public com.taltelin.mobilecore.customctrl.CustImageButton backButtonMx = null;
}
