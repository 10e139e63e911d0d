/*
 * Shows a read-only system information screen: service type, server name, an optional CCOG server
 * name, OS version and device type. onCreateView inflates one of two layouts and caches each view
 * in a QuoteViewHolder. onResume fills the value labels from the preferences and settings,
 * updateLabels writes the captions and applyTheme the colours. The CCOG row is shown or hidden on
 * every resume, depending on whether newsSource has text.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import app.login.BaseFragment;
import app.quote.QuoteViewHolder;
import app.data2.ColorAware;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.StatusClickListener;
import app.ui6.DataSource;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.lang.Language;

public class SystemInfoFragment extends BaseFragment {

    /**
     * Used as a visibility value in onResume, where 0 equals View.VISIBLE.
     */
    public static final int ZERO_FLAG = 0;
    /**
     * Any slot may be null when the inflated layout lacks that id, so the caption and theme code
     * checks each one first.
     */
    public final QuoteViewHolder views = new QuoteViewHolder(null);

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflates the layout and binds the row views.
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        // isFlagB chooses the mx_ or tc_ layout; both are searched with the same ids below, and
        // applyTheme checks the same flag to style the title bar.
        final int layoutRes = isFlagB ? LayoutIds.mx_setting_sys_info_view_ctrl : LayoutIds.tc_setting_sys_info_view_ctrl;
        final View root = inflater.inflate(layoutRes, container, false);
        // The root is kept so applyTheme can paint the whole screen background.
        hierarchyListener.rootView = (ViewGroup) root;

        final QuoteViewHolder v = this.views;
        v.titleView = root.findViewById(ViewIds.lbl_Title);
        v.titleImageTop = root.findViewById(ViewIds.imgTitleTop);
        v.titleLayout = root.findViewById(ViewIds.viewTitle);
        v.backButton = root.findViewById(ViewIds.btn_Back);
        v.serviceCaptionView = root.findViewById(ViewIds.lblCap_Service);
        v.serviceValueView = root.findViewById(ViewIds.lblVal_Service);
        v.serverNameCaptionView = root.findViewById(ViewIds.lblCap_ServerName);
        v.serverNameValueView = root.findViewById(ViewIds.lblVal_ServerName);
        v.ccogCaptionView = root.findViewById(ViewIds.lblCap_ServerNameCCOG);
        v.ccogValueView = root.findViewById(ViewIds.lblVal_ServerNameCCOG);
        v.osCaptionView = root.findViewById(ViewIds.lblCap_OS);
        v.osValueView = root.findViewById(ViewIds.lblVal_OS);
        v.deviceCaptionView = root.findViewById(ViewIds.lblCap_Device);
        v.deviceValueView = root.findViewById(ViewIds.lblVal_Device);
        v.separatorView1 = root.findViewById(ViewIds.viewSepH1);
        v.separatorView2 = root.findViewById(ViewIds.viewSepH2);
        v.separatorView3 = root.findViewById(ViewIds.viewSepH3);
        v.separatorView4 = root.findViewById(ViewIds.viewSepH4);
        v.separatorView5 = root.findViewById(ViewIds.viewSepH5);
        return root;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The back button is wired only if the layout has one.
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new StatusClickListener(5, this));
        }
    }

    @Override
    public final void onStart() {
        // No super.onStart call is made, so only called is set; onStop and the destroy and detach
        // callbacks below do the same.
        called = true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // connected picks the source of two rows: when connected, deviceId becomes the server name
        // and the formatted rangeMinA the service type; otherwise pinCode and the free-mode label
        // are shown.
        final TradeSessionState cfg = this.preferences;
        final boolean connected = (cfg.infoConnStatus == ConnectionState.Connected);
        final String serviceLabel = connected ? cfg.deviceId : cfg.pinCode;
        final String serverName = cfg.newsSource;
        final String modeLabel = connected
                ? ValueFormatter.format(cfg.rangeMinA)
                : UiUtil.label(StringIds.LBL_FREE_MODE);
        // Size class 2 shows tablet; every other value, including 0, shows handset.
        final String deviceLabel = this.settings.sizeClass == 2
                ? UiUtil.label(StringIds.LBL_DEVICE_TYPE_TABLET)
                : UiUtil.label(StringIds.LBL_DEVICE_TYPE_HANDSET);

        final QuoteViewHolder v = this.views;
        // The names cross here: modeLabel feeds the service row and serviceLabel the server-name
        // row.
        setTextAsync(v.serviceValueView, modeLabel);
        setTextAsync(v.serverNameValueView, serviceLabel);
        setTextAsync(v.osValueView, this.settings.osVersion);
        setTextAsync((TextView) v.deviceValueView, deviceLabel);
        setTextAsync(v.ccogValueView, serverName);

        // showCcog is the negation of isNullOrEmpty(newsSource); the CCOG caption, its value and
        // separatorView5 are then shown or hidden together, so all three stay in step.
        final boolean showCcog = !android.support.v4.media.f_2.isNullOrEmpty(serverName);
        if (v.ccogCaptionView != null) {
            v.ccogCaptionView.setVisibility(showCcog ? View.VISIBLE : View.GONE);
        }
        if (v.ccogValueView != null) {
            v.ccogValueView.setVisibility(showCcog ? View.VISIBLE : View.GONE);
        }
        if (v.separatorView5 != null) {
            // ZERO_FLAG gives View.VISIBLE here, while hiding uses GONE so the row takes no space.
            v.separatorView5.setVisibility((!showCcog) ? View.GONE : ZERO_FLAG);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        called = true;
    }

    @Override
    public final void onDestroyView() {
        called = true;
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onDetach() {
        called = true;
    }

    /**
     * Only captions are set here; the values are written in onResume.
     */
    @Override
    public final void updateLabels(final Language language) {
        final QuoteViewHolder v = this.views;
        if (v.titleView != null) {
            v.titleView.setText(ValueFormatter.getTitle(ColorAware.SystemInfo));
        }
        if (v.serviceCaptionView != null) {
            v.serviceCaptionView.setText(UiUtil.label(StringIds.LBL_SERVICE_TYPE));
        }
        if (v.serverNameCaptionView != null) {
            v.serverNameCaptionView.setText(UiUtil.label(StringIds.LBL_SERVER_NAME));
        }
        if (v.ccogCaptionView != null) {
            // The CCOG caption is the server-name label with a fixed suffix, so a label of "Server
            // Name" gives "Server Name (CCOG)"; Locale.US keeps the format independent of the
            // device locale.
            final String caption = String.format(Locale.US, "%s (CCOG)", UiUtil.label(StringIds.LBL_SERVER_NAME));
            v.ccogCaptionView.setText(caption);
        }
        if (v.osCaptionView != null) {
            v.osCaptionView.setText(UiUtil.label(StringIds.LBL_OS_VERSION));
        }
        if (v.deviceCaptionView != null) {
            ((TextView) v.deviceCaptionView).setText(UiUtil.label(StringIds.LBL_DEVICE_TYPE));
        }
    }

    // Applies theme colors to the title, separators and labels.
    @Override
    public final void applyTheme(final ColorTheme theme) {
        if (hierarchyListener.rootView != null) {
            hierarchyListener.rootView.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_APPLICATION));
        }
        final QuoteViewHolder v = this.views;
        if (v.titleLayout != null) {
            // Same flag as the layout choice: the mx_ layout gets a flat top colour, the tc_
            // layout a title drawable.
            if (isFlagB) {
                v.titleLayout.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                v.titleLayout.setBackgroundResource(UiUtil.drawable(ColorIds.IMG_BG_TITLE));
            }
        }
        if (v.titleImageTop != null) {
            ((ImageView) v.titleImageTop).setImageResource(UiUtil.drawable(ColorIds.IMG_BG_TITLE_TOP));
        }
        if (v.backButton != null) {
            v.backButton.setImageResource(UiUtil.drawable(ColorIds.IMG_BTN_BACK));
        }
        if (v.titleView != null) {
            v.titleView.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_TOP));
        }

        // Each colour is resolved once and reused: separators get sepColor, captions labelColor
        // and values valueColor, the same caption and value pairing CaptionValueCell uses.
        final int sepColor = UiUtil.color(ColorIds.BDCOLOR_SEP_DEF);
        final int labelColor = UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL);
        final int valueColor = UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        if (v.separatorView1 != null) {
            v.separatorView1.setBackgroundColor(sepColor);
        }
        if (v.separatorView2 != null) {
            v.separatorView2.setBackgroundColor(sepColor);
        }
        if (v.separatorView3 != null) {
            v.separatorView3.setBackgroundColor(sepColor);
        }
        if (v.separatorView4 != null) {
            v.separatorView4.setBackgroundColor(sepColor);
        }
        // separatorView5 is coloured even while onResume keeps it hidden, so it already has the
        // right colour once the CCOG row appears.
        if (v.separatorView5 != null) {
            v.separatorView5.setBackgroundColor(sepColor);
        }
        if (v.serviceCaptionView != null) {
            v.serviceCaptionView.setTextColor(labelColor);
        }
        if (v.serverNameCaptionView != null) {
            v.serverNameCaptionView.setTextColor(labelColor);
        }
        if (v.ccogCaptionView != null) {
            v.ccogCaptionView.setTextColor(labelColor);
        }
        if (v.osCaptionView != null) {
            v.osCaptionView.setTextColor(labelColor);
        }
        if (v.deviceCaptionView != null) {
            ((TextView) v.deviceCaptionView).setTextColor(labelColor);
        }
        if (v.serviceValueView != null) {
            v.serviceValueView.setTextColor(valueColor);
        }
        if (v.serverNameValueView != null) {
            v.serverNameValueView.setTextColor(valueColor);
        }
        if (v.ccogValueView != null) {
            v.ccogValueView.setTextColor(valueColor);
        }
        if (v.osValueView != null) {
            v.osValueView.setTextColor(valueColor);
        }
        if (v.deviceValueView != null) {
            ((TextView) v.deviceValueView).setTextColor(valueColor);
        }
    }

    @Override
    public final void onLoad(final DataSource dataSource, final QuoteField field) {
        // Passes straight to the base class; this screen fills its values in onResume, not here.
        super.onLoad(dataSource, field);
    }
}
