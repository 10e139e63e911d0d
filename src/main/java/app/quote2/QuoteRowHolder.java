/*
 * Draws one quote row of a watchlist and keeps it in step with a live Quote2. setQuote unregisters
 * the old quote, rebuilds the column list and registers the new quote with that list. It then
 * calls refreshValues, which draws every column through updateColumn. Later, onValueChanged
 * redraws only the changed field when the source is the held quote. The column lists depend on
 * isExpanded, isWide, layoutMode and the shared pendingFlag. The selected column's value goes to
 * otherText, and under pendingFlag two sub-labels show the values that sit at the same index in
 * parallel lists.
 */
package app.quote2;

import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.mapping.MappingTask;
import app.quote.Quote2;
import app.order.ui2.ClickDispatcher;
import app.res.ColorIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui.click.ViewClickListener;
import app.ui6.UiUpdateTask;
import app.util.ByteUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Iterator;

// ==================== 类定义与字段 ====================

public final class QuoteRowHolder extends ListCellHolder {

    // ==================== 抽象方法实现 ====================

    /**
     * 响应当前语言状态变化
     */
    @Override
    public final void onAction(Language lang) {
        refreshValues();
    }

    /**
     * 响应配色主题变化
     */
    @Override
    public final void onState(ColorTheme theme) {
        // The name uses the main value color, and the symbol uses the subdued one.
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        int textColor2 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        DetailPanelViews detailPanelViews = this.views;
        TextView textView = detailPanelViews.nameText;
        if (textView != null) {
            textView.setTextColor(textColor2);
        }
        TextView textView2 = detailPanelViews.symbolText;
        if (textView2 != null) {
            textView2.setTextColor(textColor);
        }
        View view = detailPanelViews.separator;
        if (view != null) {
            view.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        Button button = detailPanelViews.priceButton;
        if (button != null) {
            h_2.setStateBackgroundColor(button, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
        }
        View view2 = detailPanelViews.backgroundView;
        if (view2 != null) {
            h_2.setStateBackgroundColor(view2, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW), 4);
        }
        // The button image is chosen from clickEnabled and applied through a posted task instead
        // of being set here.
        UiUtil.post(new ViewUpdateTask(this, UiUtil.getImageRes(this.clickEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N), 0));
    }

    // ==================== 公共方法 ====================
    
    /**
     * 构建数据字段
     */
    public final void buildColumns() {
        ArrayList arrayList = this.columns;
        // The lock is the list itself, the same one refreshValues takes while iterating, so a
        // rebuild cannot interleave with drawing.
        synchronized (arrayList) {
            arrayList.clear();
            arrayList.add(QuoteField.Symbol);
            arrayList.add(QuoteField.LongName);
            arrayList.add(QuoteField.Nominal);
            arrayList.add(QuoteField.PctChg);
            arrayList.add(QuoteField.NetChg);
            // Suppose the row is neither expanded nor wide and pendingFlag is false. The list is
            // Symbol, LongName, Nominal, PctChg, NetChg, Value, which is six fields. If the row is
            // expanded and pendingFlag is true, it grows to nine, ending in Volume, OpenInterest,
            // Value, MTCRaw.
            if (this.isExpanded || this.isWide) {
                arrayList.add(QuoteField.Volume);
                arrayList.add(QuoteField.OpenInterest);
                if (ListCellHolder.pendingFlag) {
                    arrayList.add(QuoteField.Value);
                }
            } else {
                arrayList.add(QuoteField.Value);
            }
            if (ListCellHolder.pendingFlag) {
                arrayList.add(QuoteField.MTCRaw);
            }
        }
    }
    
    /**
     * 生成表头字段及子项数据字段
     */
    public final void buildHeaderColumns() {
        // Under pendingFlag three lists are kept index-aligned. updateColumn finds
        // selectedColumn's index in headerColumns and reads the same index from leftSubColumns and
        // rightSubColumns. With layoutMode 2 the lists are headers [Nominal, NetChg, PctChg], left
        // [PctChg, PctChg, NetChg] and right [NetChg, Nominal, Nominal]. Selecting NetChg (index
        // 1) then shows PctChg in sub1 and Nominal in sub2.
        if (ListCellHolder.pendingFlag) {
            synchronized (this.leftSubColumns) {
                if (this.leftSubColumns.size() > 0) {
                    this.leftSubColumns.clear();
                }
                if (this.layoutMode == 2) {
                    this.leftSubColumns.add(QuoteField.PctChg);
                    this.leftSubColumns.add(QuoteField.PctChg);
                }
                this.leftSubColumns.add(QuoteField.NetChg);
                // With layoutMode 1, left becomes [NetChg, NetChg] and headers become [PctChg,
                // Value], while right stays empty. With layoutMode 0, left is [NetChg] and headers
                // are [PctChg].
                if (this.layoutMode == 1) {
                    this.leftSubColumns.add(QuoteField.NetChg);
                }
            }
            synchronized (this.rightSubColumns) {
                if (this.rightSubColumns.size() > 0) {
                    this.rightSubColumns.clear();
                }
                if (this.layoutMode == 2) {
                    this.rightSubColumns.add(QuoteField.NetChg);
                    this.rightSubColumns.add(QuoteField.Nominal);
                    this.rightSubColumns.add(QuoteField.Nominal);
                }
            }
            synchronized (this.headerColumns) {
                if (this.headerColumns.size() > 0) {
                    this.headerColumns.clear();
                }
                if (this.layoutMode == 2) {
                    this.headerColumns.add(QuoteField.Nominal);
                    this.headerColumns.add(QuoteField.NetChg);
                }
                this.headerColumns.add(QuoteField.PctChg);
                if (this.layoutMode == 1) {
                    this.headerColumns.add(QuoteField.Value);
                }
            }
            // Returning here keeps the branch below from overwriting headerColumns.
            return;
        }
        // This branch leaves the sub-column lists as they were; updateColumn reads them only under
        // pendingFlag.
        synchronized (this.headerColumns) {
            if (this.headerColumns.size() > 0) {
                this.headerColumns.clear();
            }
            this.headerColumns.add(QuoteField.PctChg);
            this.headerColumns.add(QuoteField.NetChg);
            if (this.isExpanded || this.isWide) {
                this.headerColumns.add(QuoteField.Volume);
                this.headerColumns.add(QuoteField.OpenInterest);
            } else {
                this.headerColumns.add(QuoteField.Value);
            }
        }
    }
    
    /**
     * 显示布局样式
     */
    public final void applyDisplayMode(boolean expanded, boolean wide) {
        this.isExpanded = expanded;
        this.isWide = wide;
        if (ListCellHolder.pendingFlag) {
            Button button = this.views.otherButton;
            if (button != null) {
                // Under pendingFlag, the other button is disabled only when layoutMode is 0.
                button.setEnabled(this.layoutMode != 0);
            }
        }
        if (!ListCellHolder.pendingFlag) {
            // The padding is 25dp when the row is expanded or wide and 10dp otherwise, and it is
            // posted together with the anchor id.
            int padding = UiUtil.dp((this.isExpanded || this.isWide) ? 25 : 10);
            // 拖动模式取拖动按钮的 id，否则取价格按钮的 id（控件不存在时为 0）
            View anchor = this.isDragMode ? this.views.dragButton : this.views.priceButton;
            int anchorId = anchor == null ? 0 : anchor.getId();
            UiUtil.post(new ViewStateTask(this, padding, anchorId, 0));
        }
    }
    
    /**
     * 设置报价数据对象及附加键值
     */
    public final void setQuote(Quote2 quote, String sortKey) {
        // Passing the same quote skips re-registration, but sortKey is still stored and the row is
        // redrawn. Passing null drops the old quote and leaves the row without one.
        if (this.quote != quote) {
            Quote2 quote2 = this.quote;
            if (quote2 != null) {
                quote2.unregister(this);
                this.quote = null;
            }
            if (quote != null) {
                this.quote = quote;
                // Columns are rebuilt before registering, so the list handed to register matches
                // the current display modes.
                buildColumns();
                this.quote.register(this, this.columns);
            }
        }
        this.sortKey = sortKey;
        refreshValues();
    }
    
    /**
     * 行内容数据更新
     */
    public final void refreshValues() {
        // autoFit is reset before drawing because it is forwarded to every showValue and
        // showDoubleValue call.
        this.autoFit = false;
        Quote2 quote = this.quote;
        if (quote == null) {
            // Without a quote, a new Quote2 is created so updateColumn's null check does not skip
            // the columns.
            quote = new Quote2("");
        }
        synchronized (this.columns) {
            Iterator it = this.columns.iterator();
            while (it.hasNext()) {
                updateColumn((QuoteField) it.next(), quote);
            }
        }
        // Once every column is drawn, a DispatchRunnable carrying this holder is posted.
        UiUtil.post(new DispatchRunnable(16, this));
    }
    
    /** Draws one column of the row's quote again (after the selected column changed). */
    public final void showField(QuoteField qf) {
        // When no quote is held, updateColumn returns at once.
        updateColumn(qf, this.quote);
    }

    /**
     * 更新单个字段的显示
     */
    public final void updateColumn(QuoteField qf, Quote2 quote) {
        if (quote == null || qf == QuoteField.None) {
            return;
        }
        // LongName and Symbol share one case, so a change to either redraws the symbol, the
        // exchange and the name together.
        switch (qf.ordinal()) {
            case 188: // LongName
            case 184: // Symbol
                TradeSessionState sessionState = ListCellHolder.cellStyle;
                String symbol = quote.symbol;
                // The text shown for the symbol is the custom name that cellStyle returns for that
                // symbol.
                String customName = sessionState.getCustomName(symbol);
                showPlainText(this.views.symbolText, ValueFormatter.formatText(FormatType.FormatSymbol, customName));
                
                DataSource ds = UiUtil.getDataSource(symbol);
                DataSource displayDS = ds;
                // Under pendingFlag an expanded row shows DataSource.Local as its exchange instead
                // of the symbol's own source.
                if (ListCellHolder.pendingFlag && this.isExpanded) {
                    displayDS = DataSource.Local;
                }
                
                // sortKey is parsed into an int, with 0 as the given default, and handed to the
                // posted UiUpdateTask.
                int exchgVal = ByteUtils.parseIntOrDefault(this.sortKey, 0);
                
                showValueNoFlag(this.views.exchangeText, ValueFormatter.formatExchange(displayDS, true), TextStyle.Exchange, displayDS);
                
                UiUtil.post(new UiUpdateTask(exchgVal, 4, this));
                
                // 名称为空时按显示模式取备用名称
                Language lang = ListCellHolder.cellState.language;
                String name = quote.getLocalizedName(lang);
                // An empty localized name falls back by mode: getValueByKey when expanded,
                // getRegionalValue when wide, and getFormattedValue otherwise.
                if (f_2.isNullOrEmpty(name)) {
                    if (this.isExpanded) {
                        name = sessionState.getValueByKey(lang, symbol);
                    } else {
                        name = this.isWide ? sessionState.getRegionalValue(lang, symbol) : sessionState.getFormattedValue(symbol, lang, true);
                    }
                }
                showPlainText(this.views.nameText, name);
                break;
            case 223: // Nominal
                showPlainText(this.views.priceText, ValueFormatter.format(FormatType.Nominal, quote.nominal));
                break;
            case 227: // PctChg
                double netChange = quote.netChange;
                // otherText uses UpDownVal under pendingFlag unless layoutMode is 2, and PctChg
                // otherwise. Both labels here are drawn from netChange.
                TextStyle style = ListCellHolder.pendingFlag && this.layoutMode != 2 ? TextStyle.UpDownVal : TextStyle.PctChg;
                showDoubleValue(this.views.otherText, style, netChange, false);
                showDoubleValue(this.views.priceText, TextStyle.UpDownVal, netChange, this.autoFit);
                break;
            case 879: // MTCRaw
                // The MTCRaw field is drawn by a posted MappingTask instead of inline.
                UiUtil.post(new MappingTask(this, quote, 3));
                break;
        }
        // This runs for every field, including ones the switch ignores, so a change to the
        // selected field always reaches otherText.
        if (qf == this.selectedColumn) {
            // This flag is setColumnText's isStatsMode; when it is false, the value is written
            // without up/down styling.
            boolean firstCol = ListCellHolder.pendingFlag && this.layoutMode != 2;
            setColumnText(qf, quote, this.views.otherText, firstCol);
        }
        if (ListCellHolder.pendingFlag) {
            // An index of -1 (the selected column is not a header) shows nothing. The size checks
            // cover shorter lists; for example, with layoutMode 1 the empty right list yields
            // None.
            int colIdx = this.headerColumns.indexOf(this.selectedColumn);
            if (colIdx >= 0) {
                QuoteField left = (colIdx < this.leftSubColumns.size()) ? (QuoteField) this.leftSubColumns.get(colIdx) : QuoteField.None;
                if (qf == left) setColumnText(left, quote, this.views.otherSub1Text, true);
                QuoteField right = (colIdx < this.rightSubColumns.size()) ? (QuoteField) this.rightSubColumns.get(colIdx) : QuoteField.None;
                if (qf == right) setColumnText(right, quote, this.views.otherSub2Text, true);
            }
        }
    }
	
	/**
	 * 按字段格式化数值并写入 TextView；isStatsMode 为 false 时不使用涨跌样式
	 */
	public final void setColumnText(QuoteField qf, Quote2 quote, TextView tv, boolean isStatsMode) {
		// Any null input or a None field leaves the label unchanged.
		if (qf == QuoteField.None || quote == null || tv == null) return;

		// 1. 获取原始数值并确定基础格式与正负判定基准值
		double valForSign = Double.NaN;
		TextStyle style = TextStyle.Val;
		String text = null;

		switch (qf.ordinal()) {
		case 223: // Nominal
			text = ValueFormatter.format(FormatType.Nominal, quote.nominal);
			valForSign = quote.netChange; // Nominal 的正负判定参考涨跌额
			style = TextStyle.UpDownNoChg;
			break;
		case 245: // Volume
			// The counts are cast to Number to match the numeric overload of format.
			text = ValueFormatter.format(FormatType.Volume, (Number) quote.volume);
			break;
		case 251: // 成交额
			text = ValueFormatter.format(FormatType.Turnover, (Number) quote.turnover);
			break;
		case 266: // OpenInterest
			text = ValueFormatter.format(FormatType.FuturesQty, (Number) quote.futuresQty);
			break;
		case 226: // NetChg
			text = ValueFormatter.format(FormatType.NetChg, quote.netChange);
			valForSign = quote.netChange;
			style = TextStyle.UpDownNoChg;
			break;
		case 227: // PctChg
			text = ValueFormatter.format(FormatType.PctChg, quote.pctChange);
			valForSign = quote.netChange; // PctChg 的正负判定也参考涨跌额
			style = TextStyle.UpDownNoChg;
			break;
		}

		// 2. 写入 TextView；非 isStatsMode 时样式为 None
		TextStyle finalStyle = isStatsMode ? style : TextStyle.None;

		// autoFit is forwarded from the row state, which refreshValues sets to false.
		showValue(tv, text, finalStyle, valForSign, this.autoFit);
	}

    /**
     * 行情数据字段变化时，若为当前报价则更新对应字段
     */
    @Override
    public final void onValueChanged(app.ui6.DataSource source, QuoteField qf) {
        // Only Quote2 sources are handled. A notification from any quote that does not equal the
        // held one is ignored.
        if (source instanceof Quote2) {
            Quote2 changedQuote = (Quote2) source;
            if (changedQuote.equals(this.quote)) {
                // 调用本类中的 updateColumn 方法
                updateColumn(qf, changedQuote);
            }
        }
    }

    // ==================== 构造函数 ====================

    public QuoteRowHolder(View view) {
        super(view);
        // A view missing from the layout leaves its field null.
        this.views.priceButton = (Button) view.findViewById(ViewIds.btn_Price);
        this.views.otherButton = (Button) view.findViewById(ViewIds.btn_Other);
        this.views.exchangeText = (TextView) view.findViewById(ViewIds.txt_Exchg);
        this.views.nameText = (TextView) view.findViewById(ViewIds.txt_Name);
        this.views.symbolText = (TextView) view.findViewById(ViewIds.txt_Symbol);
        this.views.otherText = (TextView) view.findViewById(ViewIds.txt_Other);
        this.views.priceText = (TextView) view.findViewById(ViewIds.txt_Price);
        this.views.checkBox = (ImageView) view.findViewById(ViewIds.imgCheckBox);
        this.views.dragButton = (CustImageButton) view.findViewById(ViewIds.btn_Drag);
        this.views.separator = view.findViewById(ViewIds.viewSep);
        this.views.colorView = view.findViewById(ViewIds.viewColor);
        this.views.backgroundView = view.findViewById(ViewIds.viewBG);
        this.views.otherSub1Text = (TextView) view.findViewById(ViewIds.lblOtherSub1);
        this.views.otherSub2Text = (TextView) view.findViewById(ViewIds.lblOtherSub2);
        this.views.mtcImage = (ImageView) view.findViewById(ViewIds.imgMTC);
        
        if (this.views.priceButton != null) {
            // Connectivity is checked only here. Without a network, the price button gets no
            // listener and is made unclickable for the life of this holder.
            if (NetworkChecker.isConnected()) {
                this.views.priceButton.setOnClickListener(new app.ui5.ViewClickHandler(25, this));
            } else {
                this.views.priceButton.setClickable(false);
            }
        }
        if (this.views.otherButton != null) {
            this.views.otherButton.setOnClickListener(new ClickDispatcher(13, this));
        }
        h_2.setCornerRadius(this.views.backgroundView, UiUtil.dp(15));
        
        // The lists are built at construction, so header lookups work before setQuote is first
        // called.
        buildColumns();
        buildHeaderColumns();
    }

    // ==================== 静态变量 ====================

    public static final int DEFAULT_VALUE = 0;

    // ==================== 成员变量 ====================

    public final DetailPanelViews views = new DetailPanelViews();
    /**
     * updateColumn compares incoming fields against this one and matches it against headerColumns.
     */
    public QuoteField selectedColumn = QuoteField.None;
    /**
     * Holds the fields drawn by refreshValues and passed to Quote2.register; it is locked while
     * rebuilt or iterated.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Index-aligned with the two sub-column lists when pendingFlag is set.
     */
    public final ArrayList headerColumns = new ArrayList();
    public final ArrayList leftSubColumns = new ArrayList();
    public final ArrayList rightSubColumns = new ArrayList();
    public boolean isExpanded;
    public boolean isWide;
    public Quote2 quote;
    /**
     * Parsed as an int in updateColumn; a value that does not parse falls back to 0.
     */
    public String sortKey;
    public boolean clickEnabled;
    /**
     * Picks the drag button instead of the price button as the anchor in applyDisplayMode.
     */
    public boolean isDragMode;
    /** The list is in edit mode (the screen sets it before the row redraws). */
    public boolean editing;
    /**
     * The values 0, 1 and 2 change the header lists, the button state and the text styles.
     */
    public int layoutMode;
}
