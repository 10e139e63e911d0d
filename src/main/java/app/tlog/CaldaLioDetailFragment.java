package app.tlog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.data2.ColorTheme;
import app.res.ColorIds;
import app.text.UiUtil;

/**
 * The trade log's day picker, shown in the page's anchored popover: one row per day of the
 * page's day list (Today, T - 1, T - 2). A tap makes that day the page's day, closes the
 * popover and reloads the page.
 */
public final class CaldaLioDetailFragment extends LinearLayout {
    public TLogFragment listener = null;
    public int textColor = 0xFF000000;
    public int selectedColor = 0xFFFF0000;

    public CaldaLioDetailFragment(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    /** Rows are built again from the listener's day list. */
    public final void reload() {
        removeAllViews();
        TLogFragment f = this.listener;
        if (f == null) {
            return;
        }
        ArrayList<String> days;
        synchronized (f.dayArr) {
            days = new ArrayList<>(f.dayArr);
        }
        int pad = UiUtil.dpToPx(10);
        for (int i = 0; i < days.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(days.get(i));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(i == f.mDayIndex ? this.selectedColor : this.textColor);
            row.setOnClickListener(v -> select(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The day at index becomes the page's day; the page reloads for it. */
    public final void select(int index) {
        TLogFragment f = this.listener;
        if (f == null) {
            return;
        }
        f.mDayIndex = index;
        if (f.chartPopover != null && f.chartPopover.isShowing()) {
            f.chartPopover.dismiss();
        }
        f.onEnabled();
        reload();
    }

    public final void applyTheme(ColorTheme theme) {
        this.textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        reload();
    }
}
