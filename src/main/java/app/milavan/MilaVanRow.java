/*
 * Shows one caption and value row for a trading account, a position or a portfolio summary, and
 * keeps the value current from change notifications. A caller inflates the views with inflateRow,
 * then binds one source through bindAccount, bindPosition or bindSummary, which registers the row
 * as that source's listener for a single QuoteField. When the source reports a change, onUpdate
 * reposts the caption through applyTitle and calls the matching format method, which reads the
 * field, formats it with ValueFormatter and hands text, style and number to postText for the UI
 * thread. The kind and title fields are shared by all three bindings, and finalize drops the
 * listener registrations that belong to the current mode.
 */
package app.milavan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.i_2;

import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.account.AccountData;
import app.account.PositionData;
import app.portfolio.Portfolio;
import app.quote.view3.PopupSlots;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

import android.support.v4.media.f_2;

public final class MilaVanRow implements DataListener {
    /**
     * View references filled by inflateRow and read by applyColors; the root, separator and labels
     * are replaced on each inflation.
     */
    public final app.views.RowViews rowViews = new app.views.RowViews(1);
    /** The row's root and divider as the list adapters read them (set by inflateRow). */
    public final app.ui.rows.RowViews views = new app.ui.rows.RowViews();
    /**
     * Singleton config that is read only for its market in applyTitle, so the market in effect
     * when a caption is posted decides whether a currency suffix is added.
     */
    public final AppConfig settings = AppConfig.getInstance();

    /**
     * Decoded by IntEnums.ordinal in inflateRow, applyColors and finalize; case 0 uses the
     * milavan_row_ctrl layout and case 1 the panel layout.
     */
    public int mode = 1;
    /**
     * Supplies the layout inflater in inflateRow and is the target that applyTitle and postText
     * hand their UI-thread work to, so it must be set before either runs.
     */
    public Activity activity = null;
    /**
     * This field and the next two hold the sources the row is registered with; each is non-null
     * only while registered and is swapped only by its own bind method.
     */
    public AccountData accountData = null;
    public PositionData positionData = null;
    public Portfolio summaryData = null;
    /**
     * The last caption and field passed to any bind method; the three bind methods share them, so
     * the most recent call wins, and onUpdate reuses the title but takes the field from the
     * notification.
     */
    public String title = null;
    public QuoteField kind = null;
    /**
     * Parent passed to the inflater without attaching; it lets the inflated root get layout
     * params, which inflateRow needs to fix the panel row height.
     */
    public ViewGroup container = null;

    /**
     * Stores the host and parent only; no views exist until inflateRow runs, so applyColors must
     * not be called before it.
     */
    public MilaVanRow(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void finalize() throws Throwable {
        // Rebinds with null sources and no repaint, which only removes listener registrations;
        // mode 0 clears the position source, mode 1 the account and summary sources.
        switch (IntEnums.ordinal(mode)) {
            case 0:
                bindPosition(null, "", QuoteField.None, false);
                break;
            case 1:
                bindAccount(null, "", QuoteField.None, false);
                bindSummary(null, "", QuoteField.None, false);
                break;
        }
        super.finalize();
    }

    /**
     * Stores kind and title before any check, so applyTitle and later updates see them even when
     * the source is refused.
     */
    public final void bindSummary(Portfolio summaryData, String title, QuoteField kind, boolean apply) {
        this.kind = kind;
        this.title = title;

        // Detaching the old source first keeps a rebind from leaving the row listening to a stale
        // source as well as the new one.
        if (this.summaryData != null) {
            this.summaryData.removeListener(this);
            this.summaryData = null;
        }

        // A None field leaves summaryData null, so an apply call posts an empty StyleDef value;
        // e.g. bindSummary(p, "Total", QuoteField.None, true) shows the caption "Total" with a
        // blank value.
        if (summaryData != null && this.kind != QuoteField.None) {
            this.summaryData = summaryData;
            this.summaryData.addListener(this, kind);
        }

        // With apply false, as in finalize, only the registration changes and nothing is posted.
        if (apply) {
            applyTitle(this.kind, this.title);
            formatSummary(this.kind, this.summaryData);
        }
    }

    /**
     * Same steps as bindSummary for an account: record kind and title, detach the previous
     * account, register for kind unless the source is null or kind is None, then repaint if apply
     * is set.
     */
    public final void bindAccount(AccountData accountData, String title, QuoteField kind, boolean apply) {
        this.kind = kind;
        this.title = title;

        if (this.accountData != null) {
            this.accountData.removeListener(this);
            this.accountData = null;
        }

        if (accountData != null && this.kind != QuoteField.None) {
            this.accountData = accountData;
            this.accountData.addListener(this, kind);
        }

        if (apply) {
            applyTitle(this.kind, this.title);
            formatAccount(this.kind, this.accountData);
        }
    }

    /**
     * Same steps as bindSummary for a position source, repainting through formatPosition.
     */
    public final void bindPosition(PositionData positionData, String title, QuoteField kind, boolean apply) {
        this.kind = kind;
        this.title = title;

        if (this.positionData != null) {
            this.positionData.removeListener(this);
            this.positionData = null;
        }

        if (positionData != null && this.kind != QuoteField.None) {
            this.positionData = positionData;
            this.positionData.addListener(this, kind);
        }

        if (apply) {
            applyTitle(this.kind, this.title);
            formatPosition(this.kind, this.positionData);
        }
    }

    /**
     * Picks one account value by the field's ordinal and posts it; most cases read a double and
     * fall through to the shared cash-amount formatting after the switch, while text and
     * buying-power cases post directly and return.
     */
    public final void formatAccount(QuoteField kind, AccountData accountData) {
        double value;
        Double number;
        FormatType formatType;
        String text;

        if (kind != QuoteField.None &&
                accountData != null) {
            // Numeric account values are posted in StyleDownOnly; the text cases below override
            // this with StyleVal and no number.
            TextStyle style = TextStyle.StyleDownOnly;
            // cases are QuoteField ordinals
            switch (kind.ordinal()) {
                case 536:
                    value = accountData.I;
                    break;
                case 548:
                    value = accountData.H;
                    break;
                case 660:
                    value = accountData.l;
                    break;
                case 667:
                    value = accountData.maxWithdrawBalance;
                    break;
                case 725:
                    value = accountData.p;
                    break;
                case 669:
                    value = accountData.m;
                    break;
                case 670:
                    value = accountData.q;
                    break;
                case 684:
                    // Text fields are posted as they are, with StyleVal and no number, without
                    // going through ValueFormatter.
                    text = accountData.O;
                    postText(text, TextStyle.StyleVal, null);
                    return;
                case 685:
                    text = accountData.M;
                    postText(text, TextStyle.StyleVal, null);
                    return;
                case 715:
                    value = accountData.C;
                    break;
                case 716:
                    value = accountData.B;
                    break;
                case 719:
                    // Buying power is already boxed and uses FormatBuyPower instead of the cash
                    // format; applyTitle adds (HKD) or (CNY) to these same two ordinals when the
                    // market is HK.
                    number = accountData.hkdBuyingPower;
                    formatType = FormatType.FormatBuyPower;
                    postText(ValueFormatter.format(formatType, number), style, number);
                    return;
                case 720:
                    number = accountData.cnyBuyingPower;
                    formatType = FormatType.FormatBuyPower;
                    postText(ValueFormatter.format(formatType, number), style, number);
                    return;
                case 753:
                    value = accountData.D;
                    break;
                case 754:
                    value = accountData.E;
                    break;
                case 728:
                    value = accountData.v;
                    break;
                case 729:
                    value = accountData.w;
                    break;
                case 730:
                    value = accountData.x;
                    break;
                case 731:
                    value = accountData.J;
                    break;
                case 732:
                    value = accountData.K;
                    break;
                case 733:
                    value = accountData.L;
                    break;
                case 735:
                    value = accountData.y;
                    break;
                case 736:
                    value = accountData.z;
                    break;
                case 737:
                    value = accountData.A;
                    break;
                case 738:
                    text = accountData.N;
                    postText(text, TextStyle.StyleVal, null);
                    return;
                case 739:
                    text = accountData.P;
                    postText(text, TextStyle.StyleVal, null);
                    return;
                case 740:
                    text = accountData.Q;
                    postText(text, TextStyle.StyleVal, null);
                    return;
                // The cash transfer table's other fields, read by name; any other field posts
                // nothing, so the label keeps whatever text it had.
                default:
                    if (kind == QuoteField.WithdrawBalance) value = accountData.cash;
                    else if (kind == QuoteField.MaxWithdrawableAmt) value = accountData.maxWithdrawable;
                    else if (kind == QuoteField.MinDailyTranAmt) value = accountData.minDailyTranAmt;
                    else if (kind == QuoteField.UsedDailyTranAmt) value = accountData.usedDailyTranAmt;
                    else if (kind == QuoteField.MaxDailyTranAmt) value = accountData.maxDailyTranAmt;
                    else return;
                    break;
            }
            // Every case that breaks lands here: the double is boxed and formatted as a cash
            // amount, and the same number travels with the text; e.g. ordinal 667 reads
            // maxWithdrawBalance and posts its FormatCashAmount text.
            number = value;
            formatType = FormatType.FormatCashAmount;
            postText(ValueFormatter.format(formatType, number), style, number);
            return;
        }

        // Reached when kind is None or no account is given; an empty StyleDef post blanks the
        // value.
        postText("", TextStyle.StyleDef, null);
    }

    /**
     * Same shape as formatAccount for a position: the field's ordinal picks one value, most
     * formatted as cash amounts after the switch, while margin status, exchange rate and margin
     * ratio post directly.
     */
    public final void formatPosition(QuoteField kind, PositionData positionData) {
        double value;
        Double number;
        FormatType formatType;
        String text;

        if (kind != QuoteField.None &&
                positionData != null) {
            TextStyle style = TextStyle.StyleDownOnly;
            // cases are QuoteField ordinals
            switch (kind.ordinal()) {
                case 701:
                    value = positionData.j0;
                    break;
                case 702:
                    value = positionData.l0;
                    break;
                case 536:
                    value = positionData.K0;
                    break;
                case 548:
                    value = positionData.J0;
                    break;
                case 838:
                    value = positionData.z0;
                    break;
                case 846: {
                    // The margin status is decoded with IntEnums.ordinal; 1, 2 and 3 pick a label
                    // string and any other status posts an empty string, e.g. status 2 posts the
                    // margin call label.
                    int status = IntEnums.ordinal(positionData.marginStatus);
                    int labelId;
                    if (status == 1) {
                        labelId = StringIds.LBL_MARGIN_STATUS_NORMAL;
                    } else if (status == 2) {
                        labelId = StringIds.LBL_MARGIN_STATUS_MARGINCALL;
                    } else if (status == 3) {
                        labelId = StringIds.LBL_MARGIN_STATUS_FSELL;
                    } else {
                        // Integer.MIN_VALUE marks that no label applies, so no string lookup is
                        // made.
                        labelId = Integer.MIN_VALUE;
                    }
                    text = labelId != Integer.MIN_VALUE ? UiUtil.getString(labelId) : "";
                    // A fixed 0 is sent as the number with the label text rather than a field
                    // value.
                    postText(text, style, 0);
                    return;
                }
                case 711:
                    value = positionData.u0;
                    break;
                case 712:
                    value = positionData.v0;
                    break;
                case 729:
                    value = positionData.M0;
                    break;
                case 730:
                    value = positionData.N0;
                    break;
                case 648:
                    value = positionData.j;
                    break;
                case 649:
                    value = positionData.l;
                    break;
                case 650:
                    value = positionData.m;
                    break;
                case 651:
                    value = positionData.n;
                    break;
                case 652:
                    value = positionData.o;
                    break;
                case 653:
                    value = positionData.p;
                    break;
                case 705:
                    value = positionData.o0;
                    break;
                case 706:
                    value = positionData.p0;
                    break;
                case 707:
                    value = positionData.q0;
                    break;
                case 708:
                    value = positionData.r0;
                    break;
                case 709:
                    value = positionData.s0;
                    break;
                case 750:
                    value = positionData.w0;
                    break;
                case 751:
                    value = positionData.x0;
                    break;
                case 752:
                    value = positionData.y0;
                    break;
                case 840:
                    value = positionData.B0;
                    break;
                case 841:
                    value = positionData.C0;
                    break;
                case 842:
                    value = positionData.D0;
                    break;
                case 843:
                    value = positionData.E0;
                    break;
                case 642:
                    // The exchange rate is formatted with FormatExchgRate instead of the cash
                    // format.
                    number = positionData.exchangeRate;
                    formatType = FormatType.FormatExchgRate;
                    postText(ValueFormatter.format(formatType, number), style, number);
                    return;
                case 643:
                    value = positionData.g;
                    break;
                case 644:
                    value = positionData.h;
                    break;
                case 645:
                    value = positionData.i;
                    break;
                case 646:
                    value = positionData.k;
                    break;
                case 655:
                    value = positionData.r;
                    break;
                case 656:
                    value = positionData.s;
                    break;
                case 657:
                    value = positionData.t;
                    break;
                case 658:
                    value = positionData.u;
                    break;
                case 659:
                    value = positionData.v;
                    break;
                case 663:
                    value = positionData.z;
                    break;
                case 664:
                    value = positionData.A;
                    break;
                case 665:
                    value = positionData.B;
                    break;
                case 666:
                    value = positionData.C;
                    break;
                case 670:
                    value = positionData.H;
                    break;
                case 671:
                    value = positionData.I;
                    break;
                case 672:
                    value = positionData.J;
                    break;
                case 673:
                    value = positionData.K;
                    break;
                case 675:
                    value = positionData.L;
                    break;
                case 676:
                    value = positionData.M;
                    break;
                case 677:
                    value = positionData.N;
                    break;
                case 680:
                    value = positionData.Q;
                    break;
                case 681:
                    value = positionData.R;
                    break;
                case 682:
                    value = positionData.S;
                    break;
                case 683:
                    // The margin ratio is formatted with FormatType.MarginRatio instead of the
                    // cash format.
                    number = positionData.marginRatio;
                    formatType = FormatType.MarginRatio;
                    postText(ValueFormatter.format(formatType, number), style, number);
                    return;
                case 688:
                    value = positionData.W;
                    break;
                case 689:
                    value = positionData.X;
                    break;
                case 690:
                    value = positionData.Y;
                    break;
                case 691:
                    value = positionData.Z;
                    break;
                case 692:
                    value = positionData.a0;
                    break;
                case 693:
                    value = positionData.b0;
                    break;
                case 696:
                    value = positionData.e0;
                    break;
                case 697:
                    value = positionData.f0;
                    break;
                case 698:
                    value = positionData.g0;
                    break;
                case 699:
                    value = positionData.h0;
                    break;
                // Unlisted fields post nothing, so the label keeps its text; unlike formatAccount
                // there is no second lookup by enum name.
                default:
                    return;
            }
            // Shared tail for all cases that break: box the double, format it as a cash amount and
            // post it in StyleDownOnly.
            number = value;
            formatType = FormatType.FormatCashAmount;
            postText(ValueFormatter.format(formatType, number), style, number);
            return;
        }

        // Reached when kind is None or no position is given; an empty StyleDef post blanks the
        // value.
        postText("", TextStyle.StyleDef, null);
    }

    /**
     * Unlike the other two format methods, each summary case picks its own FormatType with the
     * value, e.g. ordinal 559 pairs totalAsset with FormatType.TotalAsset, and the values are
     * already Double, so no boxing step is needed.
     */
    public final void formatSummary(QuoteField kind, Portfolio summaryData) {
        Double value;
        FormatType formatType;

        if (kind != QuoteField.None &&
                summaryData != null) {
            TextStyle style = TextStyle.StyleDownOnly;
            // cases are QuoteField ordinals
            switch (kind.ordinal()) {
                case 561:
                    value = summaryData.totalMarketValue;
                    formatType = FormatType.TotalMarketValue;
                    break;
                case 560:
                    value = summaryData.totalCashBalance;
                    formatType = FormatType.TotalCashBalance;
                    break;
                case 559:
                    value = summaryData.totalAsset;
                    formatType = FormatType.TotalAsset;
                    break;
                case 558:
                    value = summaryData.totalCost;
                    formatType = FormatType.TotalCost;
                    break;
                case 557:
                    value = summaryData.totalFee;
                    formatType = FormatType.TotalFee;
                    break;
                case 556:
                    value = summaryData.totalPLPct;
                    formatType = FormatType.TotalPLPct;
                    break;
                case 555:
                    value = summaryData.totalPL;
                    formatType = FormatType.TotalPL;
                    break;
                case 554:
                    value = summaryData.totalRealizedPL;
                    formatType = FormatType.TotalRealizedPL;
                    break;
                case 553:
                    value = summaryData.totalUnrealizedPL;
                    formatType = FormatType.TotalUnrealizedPL;
                    break;
                case 552:
                    // the starting date text is built and shown
                    String text = String.format(Locale.US, "%s: %s", UiUtil.getString(StringIds.LBL_STARTING_DATE),
                            ValueFormatter.formatDate(FormatType.Date, summaryData.startingDate));
                    // Posted as text with StyleVal and no number.
                    postText(text, TextStyle.StyleVal, null);
                    return;
                // Any other field posts nothing, leaving the label as it was.
                default:
                    return;
            }
            // Every value case posts in StyleDownOnly with the value itself as the number.
            postText(ValueFormatter.format(formatType, value), style, value);
            return;
        }

        // Reached when kind is None or no summary is given; an empty StyleDef post blanks the
        // value.
        postText("", TextStyle.StyleDef, null);
    }

    /**
     * Posts the caption on the UI thread. When f_2.isNullOrEmpty is true for the title, an empty caption is
     * posted.
     */
    public final void applyTitle(QuoteField kind, String title) {
        // A null or empty title becomes "", which also skips the suffix step below.
        String t = f_2.isNullOrEmpty(title) ? "" : title;
        if (!f_2.isNullOrEmpty(t)) {
            // Only in the HK market do ordinals 719 and 720, the fields formatAccount shows from
            // hkdBuyingPower and cnyBuyingPower, get a currency suffix; e.g. "Buying Power" with
            // ordinal 719 becomes "Buying Power (HKD)".
            if (settings.market == Market.HK) {
                switch (kind.ordinal()) {
                    case 719:
                        t = String.format(Locale.US, "%s (HKD)", t);
                        break;
                    case 720:
                        t = String.format(Locale.US, "%s (CNY)", t);
                        break;
                }
            }
        }
        // Like postText, the caption is applied through the activity's UI thread rather than
        // written to the view here.
        UiUtil.runOnUiThread(new i_2(this, t, 7), activity);
    }

    /**
     * Mode 0 makes the whole root transparent; mode 1 paints the panel background, indicator and
     * separator, each skipped when the panel layout lacks it. The caption colour is set in both
     * modes, so keyLabel must exist, which means inflateRow has to run first.
     */
    public final void applyColors(ColorTheme theme) {
        switch (IntEnums.ordinal(mode)) {
            case 0:
                ((ViewGroup) rowViews.rootView).setBackgroundColor(UiUtil.getColor(ColorIds.TRANSPARANT));
                break;
            case 1:
                if (rowViews.backgroundView != null) {
                    rowViews.backgroundView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL));
                }
                if (rowViews.indicatorView != null) {
                    rowViews.indicatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL_BAR));
                }
                if (rowViews.separatorView != null) {
                    rowViews.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP));
                }
                break;
        }
        rowViews.keyLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
    }

    /**
     * The single path for value updates. The text, style and number go to LabelTextUpdater, which
     * runs on the UI thread via the activity. Text for which f_2.isNullOrEmpty is true becomes "".
     */
    public final void postText(String text, TextStyle textStyle, Number value) {
        String t = f_2.isNullOrEmpty(text) ? "" : text;
        UiUtil.runOnUiThread(new LabelTextUpdater(this, t, textStyle, value), activity);
    }

    /**
     * Clears the root, separator and label references before inflating so those slots hold nothing
     * from a previous layout, then records the mode that applyColors and finalize later decode.
     */
    public final void inflateRow(int mode) {
        rowViews.rootView = null;
        rowViews.separatorView = null;
        rowViews.keyLabel = null;
        rowViews.valueLabel = null;

        this.mode = mode;

        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup v;
        // Mode must decode to case 0 or 1; otherwise no root is inflated and the setTag step below
        // has no view to work on.
        switch (IntEnums.ordinal(this.mode)) {
            case 0:
                // Inflating with attachToRoot false means container only supplies layout params
                // and the root is not added to it here.
                v = (ViewGroup) inflater.inflate(LayoutIds.milavan_row_ctrl, container, false);
                rowViews.rootView = v;
                rowViews.separatorView = null;
                rowViews.indicatorView = null;
                rowViews.keyLabel = (TextView) v.findViewById(ViewIds.lblCap_Key);
                rowViews.valueLabel = (TextView) v.findViewById(ViewIds.lblVal_Val);
                break;
            case 1:
                v = (ViewGroup) inflater.inflate(LayoutIds.milavan_panel_row_ctrl, container, false);
                rowViews.rootView = v;
                rowViews.backgroundView = v.findViewById(ViewIds.view_background);
                rowViews.separatorView = v.findViewById(ViewIds.view_Pair_sep);
                rowViews.indicatorView = v.findViewById(ViewIds.view_indicator);
                rowViews.keyLabel = (TextView) v.findViewById(ViewIds.lblCap_Key);
                rowViews.valueLabel = (TextView) v.findViewById(ViewIds.lblVal_Val);
                // Layout params exist only when container was non-null at inflate time; then the
                // panel row is fixed at 35 dp, converted to pixels by UiUtil.dpToPx.
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = UiUtil.dpToPx(35);
                    break;
                }
                break;
        }
        ((ViewGroup) rowViews.rootView).setTag(this);
        // Mirrors the root and separator for the list adapters; in mode 0 the divider is null
        // because that layout has no separator.
        views.root = rowViews.rootView;
        views.divider = rowViews.separatorView;
    }

    @Override
    public final void onUpdate(DataSource source, QuoteField field) {
        String title;
        QuoteField kind;

        if (source instanceof PositionData) {
            kind = field;
            title = this.title;
            // The caption is reposted on every update, so the HK currency suffix follows the
            // reported field.
            applyTitle(kind, title);

            formatPosition(kind, (PositionData) source);
        } else if (source instanceof AccountData) {
            kind = field;
            title = this.title;
            applyTitle(kind, title);

            formatAccount(kind, (AccountData) source);
        } else if (source instanceof Portfolio) {
            kind = field;
            title = this.title;
            applyTitle(kind, title);

            formatSummary(kind, (Portfolio) source);
        }
    }

}
