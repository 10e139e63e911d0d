package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.session.h_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.emoji2.text.w_2;
import androidx.emoji2.text.x_2;

import app.actionbar.ViewCache;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.text.UiUtil;
import app.ui.binding.TouchFeedbackListener;
import app.ui.binding.ViewListener;
import app.ui.click.RoutedClickListener;

import java.util.ArrayList;

/**
 * Horizontally scrolling row of text buttons, one per entry in displayItems, with at most one
 * selected entry drawn disabled. sourceItems holds what callers pass in, and displayItems is a
 * copy of it.
 */
public class UCTextSelectView extends HorizontalScrollView {

    public static final int DEFAULT_MODE = 0;
    public final ArrayList<String> sourceItems = new ArrayList<>();
    public final ArrayList<String> displayItems = new ArrayList<>();
    public Context context;
    public final ViewCache viewCache = new ViewCache();
    public final ArrayList extraItems = new ArrayList<>();
    /** The entry buttons of the current row, in index order; a click reports its position here. */
    public final ArrayList<Button> buttons = new ArrayList<>();
    /**
     * No-selection marker. It can never equal a button index, so with this value every button is
     * enabled.
     */
    private final int selectedEmpty = Integer.MAX_VALUE;
    public int selectedIndex;
    public int displayMode;
    public ViewListener listener;
    public boolean flag;
    /** The display mode under the names some screens set; taken into displayMode when buttons are made. */
    public int style = 0;
    public int colorStyle = 0;
    public int selectStyle = 0;
    /** The entries open as a drop-down list (stacked like a drawer list). */
    public boolean dropDown = false;
    /** Entries stacked one under another (a drawer list) instead of in a row. */
    public boolean vertical = false;
    public boolean inDrawer = false;
    /** Entries share the view's width evenly, this many at a time (0: each takes its own width). */
    public int visibleCount = 0;
    /** Each entry gets a separator line. */
    public boolean enableLine = false;
    /** Entry texts wrap, up to maxLines lines. */
    public boolean multiLine = false;
    public int maxLines = 1;

    public UCTextSelectView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.displayMode = DEFAULT_MODE;
        this.context = c;
        this.selectedIndex = selectedEmpty;
        this.flag = false;

        // The RelativeLayout is created once and added as this scroll view's only direct child.
        // Buttons are laid out inside it.
        if (null == ((RelativeLayout) this.viewCache.layout)) {
            this.viewCache.layout = new RelativeLayout(this.context);
            ((RelativeLayout) this.viewCache.layout).setMinimumHeight(UiUtil.dp(35));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((RelativeLayout) this.viewCache.layout).setLayoutParams(lp);
            this.addView(((RelativeLayout) this.viewCache.layout));
        }
    }

    /**
     * Builds one entry and stores its index as the view tag. linkToBtn is the previous button: the
     * new one is placed to its right and top-aligned. Pass null for the first button.
     */
    public final Button createButton(int index, Button linkToBtn, String text) {
        adoptStyle();
        boolean isSelected = index == this.selectedIndex;

        Button btn = new Button(this.context);
        btn.setTag(index);
        btn.setId(View.generateViewId());
        btn.setGravity(Gravity.CENTER);
        btn.setLines(1);
        btn.setIncludeFontPadding(false);
        btn.setPadding(5, 0, 5, 0);
        btn.setMinimumWidth(UiUtil.dp(80));
        btn.setMinimumHeight(UiUtil.dp(35));
        // The selected entry is disabled so it cannot be clicked again.
        btn.setEnabled(!isSelected);
        btn.setGravity(this.displayMode == 2 ? (Gravity.CENTER_VERTICAL | Gravity.LEFT) : Gravity.CENTER);
        btn.setBackgroundResource(DrawableIds.btn_dummy);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (null != linkToBtn) {
            params.addRule(RelativeLayout.ALIGN_TOP, linkToBtn.getId());
            params.addRule(RelativeLayout.RIGHT_OF, linkToBtn.getId());
        }
        btn.setLayoutParams(params);

        // 0 means "no colour id" and is drawn in FGCOLOR_MENU_TOP at the setTextColor call (white in
        // Black, dark on the White look's light grey). In modes 0 and 2 the selected text keeps it.
        // In mode 5 unselected text keeps FGCOLOR_TEXT_VAL.
        int txtColor = isSelected ? 0 : ColorIds.FGCOLOR_TEXT_VAL;

        switch (this.displayMode) {
            case 1:
                if (!isSelected) txtColor = ColorIds.FGCOLOR_TEXT_VAL_SUB;
                break;
            case 3:
                txtColor = isSelected ? ColorIds.FGCOLOR_MENU_TOP_H : ColorIds.FGCOLOR_MENU_TOP;
                break;
            case 5:
                if (isSelected) txtColor = ColorIds.FGCOLOR_MENU_TOP_H2;
                break;
            case 4:
                txtColor = isSelected ? ColorIds.FGCOLOR_MENU_TOP_H2 : ColorIds.FGCOLOR_MENU_TOP;
                break;
            default:
        }
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(this.displayMode == 4 ? DimenIds.fontsize_large : DimenIds.fontsize_small));
        btn.setTextColor(UiUtil.color(txtColor != 0 ? txtColor : ColorIds.FGCOLOR_MENU_TOP));

        // Null text is shown as an empty label.
        if (null == text) text = "";
        if (this.displayMode == 4 && isSelected) {
            // bold, underline

            SpannableString content = new SpannableString(text);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            btn.setTypeface(Typeface.DEFAULT_BOLD);
            btn.setText(content);
        } else {
            btn.setText(text);
        }
        if (this.displayMode != 5 && this.displayMode != 2) {
            h_2.setCornerRadius(btn, UiUtil.dp(100));
        }

        if (this.displayMode != 4 && this.displayMode != 5) {
            h_2.setStateBackgroundColor(btn, UiUtil.color(ColorIds.BGCOLOR_MENU_D), 3);
        }
        h_2.setStateBackgroundColor(btn, UiUtil.color(ColorIds.BGCOLOR_MENU_H), 2);

        if (this.displayMode == 1) {
            h_2.setBorder(btn, UiUtil.dp(1), UiUtil.color(ColorIds.BDCOLOR_SEP_DEF));
        }
        btn.setOnClickListener(new RoutedClickListener(6, UCTextSelectView.this));
        btn.setOnTouchListener(new TouchFeedbackListener());
        applyOptions(btn, linkToBtn, params);
        // Entry 0 starts a new row, so the list holds exactly the current row's buttons.
        synchronized (this.buttons) {
            if (index == 0) {
                this.buttons.clear();
            }
            this.buttons.add(btn);
        }
        return btn;
    }

    /** style / colorStyle, when set, are the display mode. */
    private void adoptStyle() {
        if (this.style != 0) {
            this.displayMode = this.style;
        } else if (this.colorStyle != 0) {
            this.displayMode = this.colorStyle;
        } else if (this.selectStyle != 0) {
            this.displayMode = this.selectStyle;
        }
    }

    /** Applies the stacking, width sharing, wrapping and separator options to a new entry. */
    private void applyOptions(Button btn, Button linkToBtn, RelativeLayout.LayoutParams params) {
        int width = getWidth();
        if (this.vertical || this.inDrawer || this.dropDown) {
            params.removeRule(RelativeLayout.RIGHT_OF);
            params.removeRule(RelativeLayout.ALIGN_TOP);
            if (null != linkToBtn) {
                params.addRule(RelativeLayout.BELOW, linkToBtn.getId());
                params.addRule(RelativeLayout.ALIGN_LEFT, linkToBtn.getId());
            }
            if (width > 0) {
                params.width = width;
            }
        } else if (this.visibleCount > 0 && width > 0) {
            params.width = width / this.visibleCount;
            btn.setMinimumWidth(params.width);
        }
        btn.setLayoutParams(params);
        if (this.multiLine || this.maxLines > 1) {
            btn.setSingleLine(false);
            btn.setMinLines(1);
            btn.setMaxLines(Math.max(1, this.maxLines));
        }
        if (this.enableLine) {
            h_2.setBorder(btn, UiUtil.dp(1), UiUtil.color(ColorIds.BDCOLOR_SEP_DEF));
        }
    }

    public final void syncDisplayItems() {
        // Locks are taken sourceItems first, then displayItems. Any other code that holds both
        // must use the same order.
        synchronized (sourceItems) {
            synchronized (displayItems) {
                if (displayItems.size() > 0) displayItems.clear();

                if (sourceItems.size() > 0) {
                    for (String item : sourceItems) {
                        displayItems.add(item);
                    }
                }
            }
        }
    }

    public final void updateItems(int index, ArrayList<String> sections) {
        synchronized (this.sourceItems) {
            if (this.sourceItems.size() > 0) this.sourceItems.clear();

            if (null != sections && sections.size() > 0) this.sourceItems.addAll(sections);
        }
        this.syncDisplayItems();
        this.postRefresh();
        // Runs after the lists are replaced, so the index is checked against the new item count.
        this.setSelected(index);
    }

    /** updateItems under the name the option screens use: the items and the selected index. */
    public final void setItems(int index, ArrayList items) {
        updateItems(index, (ArrayList<String>) items);
    }

    public final void postRefresh() {
        UiUtil.runOnMain(new x_2(10, this));
    }

    /** Rebuilds the buttons (texts and theme colours) on the UI thread. */
    public final void refresh() {
        postRefresh();
    }

    /** Rebuilds the buttons in the current theme's colours. */
    public final void refreshTheme() {
        postRefresh();
    }

    public void setSelected(int index) {
        synchronized (this.displayItems) {
            // An index at or past the item count clears the selection. For example, with 3 items,
            // index 3 gives selectedEmpty.
            this.selectedIndex = index < this.displayItems.size() ? index : selectedEmpty;
        }

        this.postRefresh();
    }

    public void setSelections(ArrayList<String> sections) {
        // Keeps the current selection index, which is then re-checked against the new list's size.
        this.updateItems(this.selectedIndex, sections);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.post(new w_2(10, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }
}
