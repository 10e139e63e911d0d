package app.ui.click;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;

import app.account.PositionData;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

/**
 * One page of a portfolio mini view's pager (home, MX portfolio): an account's summary in one
 * currency (client id and currency, cash, buying power), or, for an account kind no one is logged
 * in to (a summary with no client), the login panel. A tap tells the screen hosting the mini view.
 */
public class PortfolioMiniView2 extends LinearLayout implements DataListener, ui.LoginListener {

    public final ViewRefs views = new ViewRefs(0);
    public PortfolioMiniView miniView = null;
    public PositionData position = null;
    public FormatType amountFormat = FormatType.FormatCashAmount;
    public FormatType profitFormat = FormatType.FormatProfit;

    public PortfolioMiniView2(Context context) {
        this(context, null);
    }

    public PortfolioMiniView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiUtil.toPx(8);
        setPadding(pad, pad, pad, pad);
        views.bgView = this;
        views.titleText = addText(context, 14);
        views.valueText = addText(context, 18);
        views.subText = addText(context, 13);
        UCLoginMiniView login = new UCLoginMiniView(context, null);
        login.listener = this;
        login.setVisibility(View.GONE);
        addView(login, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        views.loginView = login;
        setOnClickListener(new ClickHandler(0, this));
    }

    private TextView addText(Context context, int sp) {
        TextView t = new TextView(context);
        t.setSingleLine(true);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return t;
    }

    /** Shows this summary and follows its changes; one with no client shows the login panel. */
    public final void setPosition(PositionData p) {
        if (position != null) {
            position.unsubscribe(this);
        }
        position = p;
        if (p != null) {
            p.addListener(this);
        }
        setLoginVisible(p != null && android.support.v4.media.f_2.isNullOrEmpty(p.clientId));
        refresh();
    }

    /** The login panel's button: the page's tap (the screen opens that account's login). */
    @Override
    public final void onLoginClicked() {
        performClick();
    }

    /** Shows or hides the login panel in place of the values. */
    public final void setLoginVisible(boolean visible) {
        UiUtil.runOnUi(new VisibilityUpdater(this, visible, 0));
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        if (source == position) {
            refresh();
        }
    }

    /** Redraws the texts from the summary with the current formats, on the UI thread. */
    public final void refresh() {
        UiUtil.runOnUi(new Runnable() {
            @Override
            public void run() {
                bind();
            }
        });
    }

    public final void bind() {
        final PositionData p = position;
        final boolean account = p != null && !android.support.v4.media.f_2.isNullOrEmpty(p.clientId);
        final int kind = p == null ? 2 : p.type;
        setLabelText(views.titleText, account ? p.clientId + " " + p.currency
                : UiUtil.getString(kind == 3 ? StringIds.LBL_ACCOUNT_DERIVATIVES
                        : kind == 4 ? StringIds.LBL_ACCOUNT_STOCKOPTS : StringIds.LBL_ACCOUNT_EQUITY));
        setLabelText(views.valueText, account && !Double.isNaN(p.cash)
                ? String.format("%s %s", UiUtil.getString(StringIds.LBL_CASH), ValueFormatter.format(amountFormat, p.cash)) : "");
        // Derivatives and stock-options replies fill the purchasing power, equity ones the max buying power.
        final double buyingPower = !account ? Double.NaN : kind == 3 || kind == 4 ? p.purchasingPower : p.maxBuyingPower;
        setLabelText(views.subText, !Double.isNaN(buyingPower)
                ? String.format("%s %s", UiUtil.getString(StringIds.LBL_BUYING_POWER),
                        ValueFormatter.format(amountFormat, buyingPower)) : "");
    }

    public final void setLabelText(TextView view, String text) {
        if (view != null) {
            view.setText(text != null ? text : "");
        }
    }

    public final void applyLanguage(Language language) {
        refresh();
    }

    public final void applyTheme(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_PORTFOLIO));
        if (views.titleText != null) views.titleText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
        if (views.valueText != null) views.valueText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        if (views.subText != null) views.subText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        if (views.loginView instanceof UCLoginMiniView) {
            ((UCLoginMiniView) views.loginView).applyColorTheme(theme);
        }
    }
}
