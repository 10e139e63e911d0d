/*
 * Shows a web page or HTML content in a screen with a title bar and a back button. F1 inflates the
 * layout and fills BrowserViews. P1 then places one of two title bars above the WebView, turns on
 * zoom and JavaScript, and attaches PageWebViewClient and ProgressChromeClient, which drive the
 * progress bar. The page address is kept in url: onItemChanged and the setters that forward to it
 * store it, and a load is posted as a ViewUpdateTask either at once when reload is true or later
 * when L1 runs. show loads content directly instead and sets url to "".
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.quote3.ActionClickListener;
import app.login.RowHolder;
import app.login.WorkspaceFragment;
import app.mapping.ViewUpdateTask;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.click.ClickHandler;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ViewMode;
import app.lang.Language;

public class BrowserFragment
        extends WorkspaceFragment {

    // Members
    public static final int      DEFAULT_VALUE = 0;
    public final  BrowserViews   views         = new BrowserViews();
    /**
     * Last page address given through onItemChanged; L1, and onItemChanged with reload set, post
     * it as a ViewUpdateTask unless f_2.isNullOrEmpty holds for it.
     */
    public        String         url           = null;

    /**
     * Title shown in both labels whenever refreshTitle picks no string resource.
     */
    public String     titleOverride = null;

    // -------------------------------------------------------------------------------- MEMBER ACCESS
    public final void refreshTitle() {
        // item type ordinal 67 uses the open-account menu title
        final int id =  (this.itemType.ordinal() != 67)
                        ? 0
                        : StringIds.TT_MENU_OPEN_ACCOUNT;
        // Example: for an item type with ordinal 5, id is 0, so both labels show titleOverride,
        // which may be null.
        final String title = (id != 0) ? UiUtil.getString(id) : this.titleOverride;
        this.setTextLater(this.views.titleText, title);
        this.setTextLater(this.views.titleMxText, title);
    }

    /**
     * The value is stored even when the item type forces the resource title, so it is kept for any
     * later refresh that picks no resource.
     */
    public final void setTitleOverride(final String s) {
        this.titleOverride = s;
        this.refreshTitle();
    }

    /** The page's title, shown in both title labels (the same as setTitleOverride). */
    public final void setTitle(final String title) {
        setTitleOverride(title);
    }

    /** Shows a caption for the page (a disclaimer, for example) in the title labels. */
    public final void showText(final String text) {
        setTitleOverride(text);
    }

    /** Shows content (plain text or HTML, e.g. a disclaimer) instead of a page. */
    public final void show(final String content) {
        // url is replaced by "", so the previous address is no longer what L1 or a later reload
        // posts.
        this.url = "";
        final android.webkit.WebView web = this.views.webView;
        if (web != null) {
            // Loads the content as UTF-8 HTML with no base URL; null content loads an empty
            // document.
            UiUtil.runOnUi(() -> web.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null));
        }
    }

    /** Sets the page to show (the login screens' register and reset pages); reload loads it now. */
    public final void setUserId(final String page, final boolean reload) {
        this.onItemChanged(page, reload);
    }

    /** The page to show under the name the profile screen uses (its diagnostic page). */
    public final void loadUrl(final String page, final boolean reload) {
        this.onItemChanged(page, reload);
    }

    @Override
    public final void onSettingsChanged(final Language lang)  {
        // updateTitle runs first, then refreshTitle looks the string resource up again.
        this.updateTitle();
        this.refreshTitle();
    }

    // -------------------------------------------------------------------------------- OPERATIONS
    @Override
    public final void G1() {
        this.E = true;
        if (this.views != null) {
            if (this.views.webView != null) {
                this.views.webView.clearHistory();
                this.views.webView.clearCache(true);
            }
        }
    }

    @Override
    public final void L1() {
        super.L1();
        // The field is read once into a local so that the check and the posted task see the same
        // value.
        final String url = this.url;
        // Reloads the last URL by posting to the UI thread. This is skipped while f_2.isNullOrEmpty holds for
        // it.
        if (!f_2.isNullOrEmpty(url)) {
            UiUtil.runOnUiThread(new ViewUpdateTask(this, url, 7));
        }
    }

    @Override
    public final void P1(final View view, final Bundle bundle) {
        super.P1(view, bundle);
        final BrowserViews     views = this.views;
        if (views.backButton != null)
            views.backButton.setOnClickListener(new ClickHandler(8, this));
        if (views.backButtonMx != null)
            views.backButtonMx.setOnClickListener(new ActionClickListener(8, this));
        final RowHolder           mylist   = this.viewHolder;
        // Both title bars are first removed from the root view, so only the chosen one is added
        // back and no bar is added twice.
        if (views.titleMxLayout != null)
            ((android.view.ViewGroup) mylist.priceView).removeView(views.titleMxLayout);
        if (views.titleLayout != null)
            ((android.view.ViewGroup) mylist.priceView).removeView(views.titleLayout);
        final boolean title = this.subType.equals(ViewMode.Compact);
        // With sUsePopup set, a Compact view gets no title bar and any other mode gets
        // titleMxLayout; with it unset, titleLayout is used in every mode.
        final android.view.View parent = (WorkspaceFragment.sUsePopup)
                ? (this.subType != ViewMode.Compact)
                    ? views.titleMxLayout
                    : null
                : views.titleLayout;
        if (parent != null)
            ((ViewGroup) mylist.priceView).addView(parent);
        if (views.webView != null) {
            final android.webkit.WebSettings ws = views.webView.getSettings();
            ws.setSupportZoom(true);
            ws.setBuiltInZoomControls(true);
            ws.setJavaScriptEnabled(true);
            // The web view is anchored below the title bar only when a bar was added; otherwise
            // its layout params stay as inflated.
            if (parent != null) {
                final android.widget.RelativeLayout.LayoutParams lps = (android.widget.RelativeLayout.LayoutParams) views.webView.getLayoutParams();
                // RelativeLayout.BELOW places the web view under the chosen
                // header; the header needs an id for this.
                lps.addRule(RelativeLayout.BELOW, parent.getId());
                views.webView.setLayoutParams(lps);
            }
            // Both clients read views.progressBar from this fragment, so the bar follows page
            // loads.
            views.webView.setWebChromeClient(new ProgressChromeClient(this));
            views.webView.setWebViewClient(new PageWebViewClient(this));
        }
        // In Compact mode titleLayout is hidden; when it is the chosen bar (sUsePopup unset), it
        // stays in the root but takes no space.
        if (title) {
            if (views.titleLayout != null)
                views.titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDataChanged(final Object obj) {
        // Data updates only store a new address and never reload.
        this.onItemChanged(obj, false);
    }

    @Override
    public final void onItemChanged(final Object obj, final boolean reload) {
        // A non-String obj leaves url unchanged, so onItemChanged(obj, true) with such an obj
        // reloads the current address.
        if (obj instanceof String) {
            this.url = (obj == null)
                            ? ""
                            :(String) obj;
        }
        if (reload) {
            final String url = this.url;
            if (!f_2.isNullOrEmpty(url)) {
                UiUtil.runOnUiThread(new ViewUpdateTask(this, url, 7));
            }
        }
    }

    @Override
    public final void D1(final Context act) {
        super.D1(act);
    }

    @Override
    public final void E1(final Bundle bnd) {
        super.E1(bnd);
    }

    @Override
    public final void onLanguageChanged(final ColorTheme lang) {
        super.onLanguageChanged(lang);
        // Applies the theme's colors and images to the root, both title bars, the title image and
        // both back buttons. Each view is null-checked because findViewById in F1 gives null for
        // an id that is missing from the layout.
        android.view.ViewGroup p = (android.view.ViewGroup) this.viewHolder.priceView;
        if (p != null)
            p.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));

        final BrowserViews views = this.views;

        android.view.View v = views.titleLayout;
        if (v != null)
            v.setBackgroundResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE));
        android.widget.ImageView im = views.titleImage;
        if (im != null)
            im.setImageResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE_TOP));
        im = views.backButton;
        if (im != null)
            im.setImageResource(UiUtil.getResId(ColorIds.IMG_BTN_BACK));
        android.widget.TextView t = views.titleText;
        if (t != null)
            t.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));

        // The compact title bar uses its own text and background colors, not the image background
        // of the regular bar.
        if ((t = views.titleMxText) != null)
            t.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        if ((v = views.titleMxLayout) != null)
            v.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
        if ((im = views.backButtonMx) != null)
            im.setImageResource(UiUtil.getResId(ColorIds.IMG_BTN_BACK));
    }

    @Override
    public final View F1(final LayoutInflater infl, final ViewGroup grp) {
        // attachToRoot is false, so the returned view is not yet attached to grp.
        final View view = infl.inflate(LayoutIds.browser_view_ctrl, grp, DEFAULT_VALUE != 0);
        // The root is kept in viewHolder.priceView, which P1 and onLanguageChanged cast to
        // ViewGroup to swap title bars and set the background; F1 must therefore run before either
        // of them.
        this.viewHolder.priceView = (android.view.ViewGroup) view;

        // Any id not present in the layout leaves its field null, and the readers check for that.
        views.titleText = (android.widget.TextView) view.findViewById(ViewIds.lbl_Title);
        views.titleImage = (android.widget.ImageView) view.findViewById(ViewIds.imgTitleTop);
        views.titleLayout = (android.widget.RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.backButton = (com.taltelin.mobilecore.customctrl.CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.webView = (android.webkit.WebView) view.findViewById(ViewIds.webView);
        views.progressBar = (android.widget.ProgressBar) view.findViewById(ViewIds.progressBar);

        views.titleMxLayout = (RelativeLayout) view.findViewById(ViewIds.viewTitleMx);
        views.titleMxText = (android.widget.TextView) view.findViewById(ViewIds.lblTitleMx);
        final android.widget.ImageView logo = (android.widget.ImageView) view.findViewById(ViewIds.imgLogo);
        views.backButtonMx = (com.taltelin.mobilecore.customctrl.CustImageButton) view.findViewById(ViewIds.btn_BackMx);

        return view;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        // Unlike H1, K1, N1 and O1, I1 sets E directly instead of calling the superclass.
        this.E = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void onFieldUpdate(final DataSource src, final QuoteField field) {
        super.onFieldUpdate(src, field);
    }


}
