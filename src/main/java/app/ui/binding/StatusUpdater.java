/*
 * Runnables that push status values into views held by a status view, a splash activity or a quote
 * row. A constructor picks the mode and packs its arguments into the shared target, first, second
 * and color fields. run then casts those fields back according to the mode. Each view is
 * null-checked before use, so a holder with unbound views is skipped rather than failing.
 */
package app.ui.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.res.ColorIds;
import app.text.UiUtil;
import app.ui6.DataListener;
import app.watchlist.QuoteRowView;
import app.watchlist.RowViewHolder;

/**
 * The field names are shared by all modes, so each constructor gives them its own meaning, and run
 * must cast them to the same types that constructor stored.
 */
public final class StatusUpdater implements Runnable {
    public final DataListener target;
    public final Object first;
    public final Object second;
    public final int color;
    // 0: status view, 1: splash screen progress, 2: quote row
    public final int mode;

    /**
     * Mode 0: color is a background color, and first and second are the hidden and view-only
     * flags. Both are unboxed in run, so neither may be null.
     */
    public StatusUpdater(UCStatusView view, int color, Boolean hidden, Boolean viewOnly) {
        this.mode = 0;
        this.target = view;
        this.color = color;
        this.first = hidden;
        this.second = viewOnly;
    }

    /**
     * Mode 1: color carries the progress value, and first is later parsed as a color string.
     */
    public StatusUpdater(SplashBaseActivity controller, String title, String progressLabel, int progress) {
        this.mode = 1;
        this.target = controller;
        this.first = title;
        this.second = progressLabel;
        this.color = progress;
    }

    /**
     * Mode 2: color carries a View visibility constant rather than a color.
     */
    public StatusUpdater(QuoteRowView view, String primary, int secondaryVisibility, String secondary) {
        this.mode = 2;
        this.target = view;
        this.first = primary;
        this.color = secondaryVisibility;
        this.second = secondary;
    }

    @Override
    public void run() {
        // Any mode other than 0, 1 or 2 falls through and does nothing, though the constructors
        // set only those three.
        switch (mode) {
            case 0: {
                UCStatusView view = (UCStatusView) target;
                Boolean hidden = (Boolean) first;
                Boolean viewOnly = (Boolean) second;
                NumPadLayoutHolder holder = view.viewHolder;
                if (holder.keypadView != null) {
                    holder.keypadView.setBackgroundColor(color);
                    // The keypad is hidden only when hidden is true and view-only is false. For
                    // example, hidden true and viewOnly false gives INVISIBLE, while hidden true
                    // and viewOnly true keeps it VISIBLE.
                    holder.keypadView.setVisibility(hidden && !viewOnly ? View.INVISIBLE : View.VISIBLE);
                }
                if (holder.leftView != null) {
                    ((TextView) holder.leftView).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                }
                if (holder.qtyText != null) {
                    // The quantity text uses the opposite of the left view's visibility, so
                    // exactly one of the two shows.
                    holder.qtyText.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case 1: {
                SplashBaseActivity controller = (SplashBaseActivity) target;
                String colorHex = (String) first;
                String statusText = (String) second;
                ViewHolder viewHolder = controller.viewHolder;
                if (viewHolder.titleText != null) {
                    // Color.parseColor throws IllegalArgumentException if first is not a color
                    // string it accepts, such as "#RRGGBB".
                    viewHolder.titleText.setTextColor(Color.parseColor(colorHex));
                    viewHolder.titleText.setText(statusText);
                }
                if (viewHolder.keyCallback != null) {
                    ((ProgressBar) viewHolder.keyCallback).setProgress(color);
                }
                break;
            }
            case 2: {
                QuoteRowView view = (QuoteRowView) target;
                String primary = (String) first;
                String secondary = (String) second;
                RowViewHolder holder = view.viewHolder;
                if (holder.primaryText != null) {
                    holder.primaryText.setText(primary);
                    // The visibility from the constructor applies to the primary text here and to
                    // the name's third view below.
                    holder.primaryText.setVisibility(color);
                }
                if (holder.secondaryText != null) {
                    holder.secondaryText.setText(secondary);
                }
                // The name info repeats the row's texts with the roles swapped: its first view
                // gets the secondary text, and its third view gets the primary text.
                if (holder.nameView != null && holder.nameView.nameInfo != null) {
                    if (holder.nameView.nameInfo.firstView != null) {
                        ((TextView) holder.nameView.nameInfo.firstView).setText(secondary);
                    }
                    if (holder.nameView.nameInfo.thirdView != null) {
                        ((TextView) holder.nameView.nameInfo.thirdView).setText(primary);
                        ((TextView) holder.nameView.nameInfo.thirdView).setVisibility(color);
                    }
                }
                if (holder.checkImage != null) {
                    // The check image follows the row's checked flag at run time, not a value
                    // captured in the constructor.
                    holder.checkImage.setImageResource(UiUtil.getDrawableRes(view.checked ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED));
                }
                break;
            }
        }
    }
}
