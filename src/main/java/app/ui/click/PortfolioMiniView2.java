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

import app.account.Holding;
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
 * One page of the home screen's portfolio pager: the holding's symbol, its market value (behind
 * the eye label) and its unrealised profit, or the login panel while no one is logged in. A tap
 * opens the holding in the pager's screen.
 */
public class PortfolioMiniView2 extends LinearLayout implements DataListener {

    public final ViewRefs views = new ViewRefs(0);
    public PortfolioMiniView miniView = null;
    public Holding holding = null;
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

    /** Shows this holding and follows its changes; null clears the page. */
    public final void setHolding(Holding h) {
        if (holding != null) {
            holding.unsubscribe(this);
        }
        holding = h;
        if (h != null) {
            h.addListener(this);
        }
        refresh();
    }

    /** Shows or hides the login panel in place of the values. */
    public final void setLoginVisible(boolean visible) {
        UiUtil.runOnUi(new VisibilityUpdater(this, visible, 0));
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        if (source == holding) {
            refresh();
        }
    }

    /** Redraws the texts from the holding with the current formats, on the UI thread. */
    public final void refresh() {
        UiUtil.runOnUi(new Runnable() {
            @Override
            public void run() {
                bind();
            }
        });
    }

    public final void bind() {
        final Holding h = holding;
        setLabelText(views.titleText, h != null ? h.symbol : "");
        setLabelText(views.valueText, h != null && !Double.isNaN(h.marketValue)
                ? ValueFormatter.format(amountFormat, h.marketValue) : "");
        setLabelText(views.subText, h != null && !Double.isNaN(h.unrealizedPL)
                ? String.format("%s %s", UiUtil.getString(StringIds.LBL_UNREALIZED_PL),
                        ValueFormatter.format(profitFormat, h.unrealizedPL)) : "");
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
