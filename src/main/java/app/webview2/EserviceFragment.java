/*
 * Shows a web service page in a WebView, with an address built from the logged-in account or taken
 * from a URL handed in as a String. F1 inflates the layout and fills the shared TradeViews holder.
 * P1 then configures the WebView, its clients and an asset loader, and registers a "parent"
 * message listener when the feature is available. onEnabled computes serviceUrl and posts UI tasks
 * to load it. L1 triggers that load once per loaded state, and G1 removes the listener and clears
 * history and cache.
 */
package app.webview2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.ResultRegistryProvider;
import androidx.fragment.app.ResultLauncherRegistrar;
import androidx.fragment.app.FragmentResultLauncher;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebMessageListenerAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;

import c1.g_2;

import app.webview.i_2;

import app.actionbar.s;

import app.mapping.ViewUpdateTask;

import app.login.WorkspaceFragment;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;

import app.order.OrderRecord;
import app.order.ui2.ViewUpdateRunnable;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;

import app.ui6.DataSource;

import app.text.UiUtil;

import app.quote.TradeViews;

import app.ui.click.ClickHandler;

import app.settings2.TradeSessionState;

import app.account.LoginAccount;

import app.codec.TextCodec;

import app.json.NoOpFactory;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;

/**
 * Fragment state is shared between lifecycle callbacks through views, serviceUrl, pendingUrl and
 * the inherited contentLoaded flag.
 */
public class EserviceFragment extends WorkspaceFragment {
    public final static int DEFAULT_FLAGS = 0;
    /**
     * Every view field is filled by F1 from findViewById and may be null if the layout lacks that
     * id, which is why later code null-checks each one.
     */
    public final TradeViews views = new TradeViews((Object) null);
    /**
     * Holds the last URL computed by onEnabled, which is an empty string when the session URL
     * could not be built; K1 resets it to null while contentLoaded is false.
     */
    public String serviceUrl = null;
    /**
     * When non-empty, onEnabled loads this address verbatim instead of building the session URL;
     * it is set only by onItemChanged.
     */
    public String pendingUrl = null;
    public ValueCallback uploadCallback = null;
    /**
     * Created in E1 around a reference that the registrar fills, so it exists before registration
     * has actually run.
     */
    public FragmentResultLauncher resultLauncher = null;

    /**
     * Scans the features in i_2.c for those whose public name is WEB_MESSAGE_LISTENER and returns
     * true if any one of them reports support.
     */
    public static Boolean isWebMessageListenerSupported() {
        final ApiFeature feature = WebViewFeatureInternal.WEB_MESSAGE_LISTENER;
        final Set<ConditionallySupportedFeature> features = Collections.unmodifiableSet(i_2.c);
        Set<ConditionallySupportedFeature> filteredset = new HashSet<>();
        for (ConditionallySupportedFeature f : features) {
            if (f.getPublicFeatureName().equals("WEB_MESSAGE_LISTENER")) {
                filteredset.add(f);
            }
        }
        // With no matching feature this throws, and the exception propagates out of G1 and P1,
        // which both call this method.
        if (filteredset.isEmpty()) {
            throw new RuntimeException("Unknown feature WEB_MESSAGE_LISTENER");
        }
        // One supported match is enough: with two matches where only the second is supported, the
        // result is still true.
        for (ConditionallySupportedFeature f : filteredset) {
            if (f.isSupported()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onSettingsChanged(final Language language) {
        final int id;
        updateTitle();
        // Ordinals 14, 15 and 16 pick the EIPO, FINI and open-account titles; any other ordinal
        // falls back to the e-service title.
        switch (this.subType.ordinal()) {
            case 14: {
                id = StringIds.TT_MENU_EIPO;
                break;
            }
            case 15: {
                id = StringIds.TT_MENU_FINI;
                break;
            }
            case 16: {
                id = StringIds.TT_MENU_OPEN_ACCOUNT;
                break;
            }
            default: {
                id = StringIds.TT_MENU_ESERVICE;
                break;
            }
        }
        if (id != 0) {
            this.setTextLater(this.views.titleLabel, UiUtil.getString(id));
        }
        // Calling onEnabled rebuilds the URL, so a changed language preference reaches the page's
        // language parameter.
        if (this.active) {
            this.onEnabled();
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);

        // registers the activity result launcher before the fragment is created
        final ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        final ResultCallback callback = new ResultCallback(this);
        final ResultRegistryProvider registryProvider = new ResultRegistryProvider(this);
        // Once mState is above 1, registration is refused with an exception, so this must run
        // before the fragment passes that state.
        if (this.mState > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        // The registrar stores the real launcher in this reference, and resultLauncher reads it
        // through the same reference.
        final AtomicReference atomicRef = new AtomicReference<>();
        final ResultLauncherRegistrar preAttachListener = new ResultLauncherRegistrar(this, registryProvider, atomicRef, contract, callback);
        // At state 0 or above the registrar runs immediately; below that it is queued and runs on
        // pre-attach.
        if (this.mState >= 0) {
            preAttachListener.onPreAttached();
        } else {
            this.mOnPreAttachedListeners.add(preAttachListener);
        }
        this.resultLauncher = new FragmentResultLauncher(this, atomicRef);
    }

    @Override
    public final void G1() {
        // This sets mCalled itself rather than calling the superclass implementation.
        this.mCalled = true;
        final TradeViews views = this.views;
        if (views != null && (WebView) views.webView != null) {
            // Uses the same guard as P1, so removal is attempted only where registration could
            // have happened.
            if (isWebMessageListenerSupported()) {
                final WebView webView = (WebView) views.webView;
                final int ignored = g_2.a;
                // A second check against the installed WebView; if it fails, an
                // UnsupportedOperationException escapes this callback.
                if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                ((WebViewProviderBoundaryInterface) new s(8, d1.s.a.createWebView(webView)).c)
                        .removeWebMessageListener("parent");
            }
            ((WebView) views.webView).clearHistory();
            ((WebView) views.webView).clearCache(true);
        }
    }

    @Override
    public final void L1() {
        super.L1();

        UiUtil.runOnUiThread(new ViewRefreshTask(19, this));

        if (this.contentLoaded) {
            return;
        }
        this.onEnabled();

        // In popup mode contentLoaded is never set here, so each call reloads the page through
        // onEnabled.
        if (!WorkspaceFragment.sUsePopup) {
            this.contentLoaded = true;
        }
    }

    /**
     * Acts only when cmd equals "OPENURL" and url is non-empty. For example,
     * {"cmd":"OPENURL","url":"u","ext":true} navigates to ExternURL with a record whose code and
     * tag are both "u"; when ext is false or absent it goes to BrowserURL.
     */
    public final void handleOpenUrlCommand(final JSONObject data) {
        final String cmd = NoOpFactory.optString(data, "cmd");
        final boolean ext = NoOpFactory.optBoolean(data, "ext");
        final String url = NoOpFactory.optString(data, "url");
        if (f_2.isNullOrEmpty(cmd) || !cmd.equals("OPENURL")) {
            return;
        }
        if (!f_2.isNullOrEmpty(url)) {
            final ScreenId sid = (ext) ? ScreenId.ExternURL : ScreenId.BrowserURL;
            final OrderRecord record = new OrderRecord();
            record.code = url;
            record.tag = url;
            this.navigateTo(sid, record);
        }
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);

        final TradeViews views = this.views;
        if (((ImageButton) views.backButton) != null)
            ((ImageButton) views.backButton).setOnClickListener(new ClickHandler(26, this));

        if (((ImageView) views.logoImage) != null)
            this.viewHolder.rootView.removeView(((ImageView) views.logoImage));

        if (((WebView) views.webView) != null) {
            // Turns on zoom with built-in controls, JavaScript and DOM storage for the loaded
            // page.
            WebSettings settings = ((WebView) views.webView).getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            // serves "/assets/" and "/res/" from the APK
            final ArrayList pathEntries = new ArrayList<>();
            // Both handlers read from the hosting activity; each prefix/handler pair becomes a
            // PathMatcher for the loader.
            final WebViewAssetLoader.AssetsPathHandler assetsHandler = new WebViewAssetLoader.AssetsPathHandler(this.activity);
            pathEntries.add(new android.util.Pair("/assets/", assetsHandler));
            final WebViewAssetLoader.ResourcesPathHandler resourcesHandler = new WebViewAssetLoader.ResourcesPathHandler(this.activity);
            pathEntries.add(new android.util.Pair("/res/", resourcesHandler));
            final ArrayList pathMatchers = new ArrayList<>();
            for (android.util.Pair entry : (ArrayList<android.util.Pair>) pathEntries) {
                final String path = (String) entry.first;
                final WebViewAssetLoader.PathHandler handler = (WebViewAssetLoader.PathHandler) entry.second;
                pathMatchers.add(new WebViewAssetLoader.PathMatcher(path, handler));
            }

            // The loader is handed only to WebClientImpl; the download and chrome clients receive
            // the fragment alone.
            final WebViewAssetLoader loader = new WebViewAssetLoader(pathMatchers);
            ((WebView) views.webView).setDownloadListener(new DownloadListenerImpl(this));
            ((WebView) views.webView).setWebChromeClient(new ChromeClientImpl(this));
            ((WebView) views.webView).setWebViewClient(new WebClientImpl(EserviceFragment.this, loader));
            // Registers WebMessageHandler under the name "parent" for pages of any origin, since
            // the single rule is "*".
            if (isWebMessageListenerSupported()) {
                final HashSet allowedOriginRules = new HashSet<>();
                allowedOriginRules.add("*");
                final WebView webView = (WebView) views.webView;
                final WebMessageHandler messageHandler = new WebMessageHandler(EserviceFragment.this);
                final int ignored = g_2.a;
                // Repeats the WebView check from G1; registration stops with an exception if the
                // installed WebView lacks the feature.
                if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
                    throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                }
                final s providerAdapter = new s(8, d1.s.a.createWebView(webView));
                // Produces a one-element array holding "*".
                final String[] origins = (String[]) allowedOriginRules.toArray(new String[0]);
                final WebViewProviderBoundaryInterface provider = (WebViewProviderBoundaryInterface) providerAdapter.c;
                final WebMessageListenerAdapter listenerWrapper = new WebMessageListenerAdapter(messageHandler);
                provider.addWebMessageListener("parent", origins, new b8.a_2(listenerWrapper));
            }
        }
    }

    @Override
    public final void onEnabled() {
        String url;
        // A pending URL takes priority over the session URL and is used without encryption.
        if (!f_2.isNullOrEmpty(pendingUrl)) {
            url = pendingUrl;
        } else {
            final int ordinal = this.subType.ordinal();
            String action = "dashboard";
            final String requestedAction;
            // Ordinal 14 requests "eipo" and every other ordinal requests "dashboard".
            if (ordinal != 14) {
                requestedAction = "dashboard";
            } else {
                requestedAction = "eipo";
            }
            final TradeSessionState session = this.appState;
            final StringBuilder builder = new StringBuilder();
            final String baseUrl;
            // The fallback address is used only when serviceUrl is empty and the useFallbackUrl
            // feature is on; otherwise serviceUrl is used even if it is empty.
            if (f_2.isNullOrEmpty(session.serviceUrl) && TradeSessionState.config.features.useFallbackUrl) {
                baseUrl = session.fallbackServiceUrl;
            } else {
                baseUrl = session.serviceUrl;
            }
            final LoginAccount account = TradeSessionState.account;
            final String loginId = account.loginId;
            final String sessionKey = account.sessionKey;
            // requestedAction is always one of two non-empty literals, so action always ends up
            // equal to it.
            if (!f_2.isNullOrEmpty(requestedAction)) {
                action = requestedAction;
            }
            // Base URL, login ID and session key are all required; if any is missing the builder
            // stays empty, url becomes "" and bEnabled is false.
            if (!f_2.isNullOrEmpty(baseUrl) && !f_2.isNullOrEmpty(loginId) && !f_2.isNullOrEmpty(sessionKey)) {
                final Locale locale = Locale.US;
                builder.append(String.format(locale, "%s?", baseUrl));
                // The login ID goes in as is, while the session key is URL-encoded.
                final StringBuilder queryBuilder = new StringBuilder().append(String.format(locale, "loginID=%s", loginId))
                        .append(String.format(locale, "&sessionKey=%s", TextCodec.urlEncode(sessionKey)));
                final Object[] languageArgs = new Object[1];
                final int languageOrdinal = TradeSessionState.preferences.language.ordinal();
                // Language ordinal 1 gives "tc", ordinal 2 gives "sc", and any other ordinal gives
                // "en".
                languageArgs[0] = languageOrdinal != 1 ? languageOrdinal != 2 ? "en" : "sc" : "tc";
                // Gives, for example,
                // "loginID=A1&sessionKey=k&language=en&action=dashboard&channel=c&prodid=p", which
                // is never appended in plain form.
                final String query = queryBuilder.append(String.format(locale, "&language=%s", languageArgs))
                        .append(String.format(locale, "&action=%s", action))
                        .append(String.format(locale, "&channel=%s", account.getChannel()))
                        .append(String.format(locale, "&prodid=%s", TradeSessionState.getProductId())).toString();

                // the query is sent AES-encrypted in the "ct" parameter
                String cipherText = null;
                if (query != null && query.length() != 0) {
                    final byte[] plain = TextCodec.toBytes(query);
                    if (plain != null && plain.length > 0) {
                        byte[] encrypted;
                        if (plain.length != 0) {
                            try {
                                // The key bytes come from the fixed string through
                                // TextCodec.toBytes; AES accepts only 16-, 24- or 32-byte keys, so
                                // any other length makes init throw into the catch below.
                                final byte[] key = TextCodec.toBytes("YOUR_32_BYTE_AES_KEY_PLACEHOLDER");
                                final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                                final byte[] iv = new byte[16];
                                // CBC with PKCS5 padding rounds output up to whole 16-byte blocks;
                                // for example, a 40-byte query becomes 48 bytes.
                                final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
                                encrypted = cipher.doFinal(plain);
                            } catch (Exception e) {
                                e.printStackTrace();
                                encrypted = null;
                            }
                        } else {
                            encrypted = null;
                        }
                        if (encrypted != null && encrypted.length > 0) {
                            // The cipher bytes are turned into text by bytesToHex before being
                            // URL-encoded.
                            cipherText = f_2.bytesToHex(encrypted);
                        }
                    }
                }
                // The final address has the form base?ct=..., so the ct value is its only query
                // parameter.
                builder.append(String.format(Locale.US, "ct=%s", TextCodec.urlEncode(cipherText)));
            }
            url = builder.toString();
        }
        this.serviceUrl = url;
        final boolean bEnabled = !f_2.isNullOrEmpty(serviceUrl);
        if (bEnabled && !f_2.isNullOrEmpty(serviceUrl)) {
            // Posts ViewUpdateTask with the URL and code 10 only when there is something to load.
            UiUtil.runOnUiThread(new ViewUpdateTask(this, serviceUrl, 10));
        }
        // Posted on every call, including when the URL is empty.
        UiUtil.runOnUiThread(new ViewUpdateRunnable(this, bEnabled, 3));
    }

    @Override
    public final void D1(final Context context) {
        super.D1(context);
    }

    @Override
    public final void onLanguageChanged(final ColorTheme theme) {
        super.onLanguageChanged(theme);

        if (this.viewHolder.rootView != null)
            this.viewHolder.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));

        final TradeViews views = this.views;
        if ((RelativeLayout) views.titleBar != null) {
            // Popup mode uses a plain background color for the title bar; the other mode uses an
            // image resource.
            if (sUsePopup)
                ((RelativeLayout) views.titleBar).setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            else
                ((RelativeLayout) views.titleBar).setBackgroundResource(UiUtil.getResourceId(ColorIds.IMG_BG_TITLE));
        }
        if ((ImageView) views.titleTopImage != null)
            ((ImageView) views.titleTopImage).setImageResource(UiUtil.getResourceId(ColorIds.IMG_BG_TITLE_TOP));
        h_2.setImageStatesOrScroll((ImageButton) views.backButton, UiUtil.getResourceId(ColorIds.IMG_BTN_BACK_N),
                UiUtil.getResourceId(ColorIds.IMG_BTN_BACK_H),
                UiUtil.getResourceId(ColorIds.IMG_BTN_BACK_D));
        if (views.titleLabel != null)
            views.titleLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
    }

    @Override
    public final View F1(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate((sUsePopup) ? LayoutIds.mx_eservice_view_ctrl
                : LayoutIds.eservice_view_ctrl, parent, false);
        // Kept so that P1 can remove the logo and onLanguageChanged can recolor the root view.
        this.viewHolder.rootView = (ViewGroup) view;

        final TradeViews views = this.views;
        views.titleLabel = (TextView) view.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        views.titleBar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.backButton = (ImageButton) view.findViewById(ViewIds.btnBack);
        views.webView = (WebView) view.findViewById(ViewIds.webView);
        views.progressBar = (ProgressBar) view.findViewById(ViewIds.progressBar);
        views.serviceLabel = (TextView) view.findViewById(ViewIds.lbl_Service);
        views.logoImage = (ImageView) view.findViewById(ViewIds.imgLogo);
        return view;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        this.mCalled = true;
    }

    @Override
    public final void K1() {
        super.K1();
        if (!this.contentLoaded) {
            this.serviceUrl = null;
        }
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
    public final void onDataChanged(final Object object) {
        this.onItemChanged(object, false);
    }

    @Override
    public final void onItemChanged(final Object object, final boolean reload) {
        if (object instanceof String) {
            this.pendingUrl = (String) object;
            if (reload) {
                this.onEnabled();
            }
        }
    }

    @Override
    public final void onFieldUpdate(DataSource source, QuoteField field) {
        super.onFieldUpdate(source, field);
    }
}
