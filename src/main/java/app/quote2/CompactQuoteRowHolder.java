/*
 * Fills and colors a header row of a compact quote list. The constructor finds three text labels,
 * a separator and a mode button in the row view. bindLabels writes the captions, and onState
 * recolors the labels, the separator and the row background. Language changes only rebind the
 * labels. The third caption follows selectedColumn, so code that changes that field must call
 * bindLabels before the header shows the new caption.
 */
package app.quote2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.fragment.FragmentTransactions;
import app.lang.Language;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.ui.binding.ViewHolder;

// ==================== 类定义与字段 ====================

public final class CompactQuoteRowHolder extends ListCellHolder {

    // ==================== 抽象方法实现 ====================

    /**
     * 处理语言变更回调
     */
    @Override
    public final void onAction(Language language) {
        bindLabels();
    }

    /**
     * 处理主题变更回调
     */
    @Override
    public final void onState(ColorTheme theme) {
        // All three labels share one text color, so it is looked up once.
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        
        // 设置三个文本标签的颜色
        if (this.views.titleText != null) {
            this.views.titleText.setTextColor(textColor);
        }
        // contentView is cast to TextView because the constructor stores the price label there.
        if ((TextView) this.views.contentView != null) {
            ((TextView) this.views.contentView).setTextColor(textColor);
        }
        if ((TextView) this.views.keyCallback != null) {
            ((TextView) this.views.keyCallback).setTextColor(textColor);
        }

        // 设置分隔线颜色
        View leftView = this.views.leftView;
        if (leftView != null) {
            leftView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        
        // 设置容器背景颜色：根据 pendingFlag 选择 Top 或 Application 颜色 ID
        if (this.cellView != null) {
            // pendingFlag is read through ListCellHolder, so every holder picks the same
            // background for a given flag value.
            int bgColorId = ListCellHolder.pendingFlag ? 
                ColorIds.BGCOLOR_HEADER_TOP : ColorIds.BGCOLOR_APPLICATION;
            this.cellView.setBackgroundColor(UiUtil.getColor(bgColorId));
        }
    }

    // ==================== 业务逻辑方法 ====================

    /**
     * 返回字段对应的标签文字，无对应标签时返回空字符串
     */
    public final String labelFor(QuoteField column) {
        // None returns before the switch, so it never reaches the ordinal lookup.
        if (column == QuoteField.None) {
            return "";
        }
        
        String result = null;
        // The switch matches on enum ordinals, so it depends on the order of QuoteField's
        // constants. Unlisted fields, such as Symbol, leave result null and end up as an empty
        // caption.
        switch (column.ordinal()) {
            case 266: // OpenInterest
                result = UiUtil.getString(StringIds.LBL_OI);
                break;
            case 188: // LongName
                result = UiUtil.getString(StringIds.LBL_NAME);
                break;
            case 251: // 成交额
                result = UiUtil.getString(StringIds.LBL_TOVER);
                break;
            case 245: // Volume
                result = UiUtil.getString(StringIds.LBL_VOLUME);
                break;
            case 226: // NetChg
                result = UiUtil.getString(StringIds.LBL_NETCHG);
                break;
            case 227: // PctChg
                result = UiUtil.getString(StringIds.LBL_PCTCHG);
                break;
            case 223: // Nominal
                result = UiUtil.getString(StringIds.LBL_NOMINAL);
                break;
            case 186: // Price
                result = UiUtil.getString(StringIds.LBL_PRICE);
                break;
        }
        
        // An unmatched field or a null string from UiUtil.getString both become "", so callers
        // never receive null.
        return result != null ? result : "";
    }

    /**
     * 刷新表头标签
     */
    public final void bindLabels() {
        if (this.views.contentView != null) {
            // A layoutMode of 2 hides the price caption entirely, and every other value shows it.
            this.views.contentView.setVisibility(this.layoutMode == 2 ? View.GONE : View.VISIBLE);
        }
        
        showPlainText(this.views.titleText, labelFor(QuoteField.LongName));
        showPlainText((TextView) this.views.contentView, labelFor(QuoteField.Price));
        // The third caption tracks selectedColumn. While it is None, this label is cleared to
        // empty text.
        showPlainText((TextView) this.views.keyCallback, labelFor(this.selectedColumn));
    }

    // ==================== 构造函数 ====================

    public CompactQuoteRowHolder(View view) {
        super(view);
        // The view holder is filled by hand from the row's own views below.
        this.views = new ViewHolder((FragmentTransactions) null); 
        
        this.views.titleText = (TextView) view.findViewById(ViewIds.txt_Name);
        this.views.contentView = (TextView) view.findViewById(ViewIds.txt_Price);
        this.views.keyCallback = (TextView) view.findViewById(ViewIds.txt_Other);
        this.views.leftView = view.findViewById(ViewIds.viewSep);
        this.views.rightView = (ImageButton) view.findViewById(ViewIds.btnMode);
        
        // The mode button is optional in the layout, and the listener is attached only when it
        // exists.
        if (this.views.rightView != null) {
            this.views.rightView.setOnClickListener(new ActionClickListener(12, this));
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
    
    // ==================== 常量静态变量 ====================
    public static final int DEFAULT_VALUE = 0;

    // ==================== 成员变量 ====================
    public final ViewHolder views;
    /**
     * Starts at None, so the third caption is blank until a column is chosen.
     */
    public QuoteField selectedColumn = QuoteField.None;
    public boolean isExpanded;
    /** The list is in edit mode (the screen sets it before the row redraws). */
    public boolean editing;
    /**
     * Only the value 2 is tested, in bindLabels, where it hides the price caption.
     */
    public int layoutMode;
}
