package app.order.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;
import fundamental.ColumnViews;

/**
 * The action sheet of an order picked in the MX portfolio's order book: the order's message and
 * four buttons, amend (primary), details (secondary), cancel (tertiary) and back. Amend and
 * cancel are offered only for orders that can still be modified. Each button runs its action
 * and closes the sheet.
 */
public class OrderActionDialog extends Dialog {
    public final ColumnViews columnViews = new ColumnViews();
    public String message = "";
    public boolean canModify = false;
    public Runnable primaryAction = null;
    public Runnable secondaryAction = null;
    public Runnable tertiaryAction = null;
    public Runnable quaternaryAction = null;
    /** Run by the amend button before the sheet closes (the primary action). */
    public Runnable amendAction = null;
    /** Run by the back button before the sheet closes. */
    public Runnable backAction = null;
    public final TextView[] labels = new TextView[4];

    public OrderActionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtil.dpToPx(12);
        TextView text = new TextView(context);
        text.setPadding(pad, pad, pad, pad);
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.columnViews.messageView = text;
        View[] cells = new View[4];
        for (int i = 0; i < 4; i++) {
            RelativeLayout cell = new RelativeLayout(context);
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setPadding(pad, pad, pad, pad);
            cell.addView(label, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            root.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.labels[i] = label;
            cells[i] = cell;
        }
        this.columnViews.firstCell = cells[0];
        this.columnViews.secondCell = cells[1];
        this.columnViews.thirdCell = cells[2];
        this.columnViews.fourthCell = cells[3];
        this.columnViews.actionView = this.labels[0];
        cells[0].setOnClickListener(new app.ui.click.RoutedClickListener(3, this));
        cells[1].setOnClickListener(v -> runAndClose(this.secondaryAction));
        cells[2].setOnClickListener(v -> runAndClose(this.tertiaryAction));
        cells[3].setOnClickListener(new ClickDispatcher(1, this));
        setContentView(root);
        bindLabels(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen sets the order's actions after refreshButtons, before it shows the dialog.
        refreshButtons();
    }

    private void runAndClose(Runnable action) {
        if (action != null) {
            action.run();
        }
        dismiss();
    }

    /** The amend and back buttons follow the actions given for the order now shown. */
    public final void refreshButtons() {
        this.amendAction = this.canModify ? this.primaryAction : null;
        this.backAction = this.quaternaryAction;
        UiUtil.post(this::updateView);
    }

    /** Message text and which buttons show. */
    public final void updateView() {
        ColumnViews v = this.columnViews;
        if (v.messageView != null) {
            v.messageView.setText(this.message == null ? "" : this.message);
            v.messageView.setVisibility(android.support.v4.media.f_2.isNullOrEmpty(this.message) ? View.GONE : View.VISIBLE);
        }
        int modify = this.canModify ? View.VISIBLE : View.GONE;
        v.firstCell.setVisibility(modify);
        v.thirdCell.setVisibility(modify);
        v.secondCell.setVisibility(this.secondaryAction != null ? View.VISIBLE : View.GONE);
    }

    public final void bindLabels(Language language) {
        this.labels[0].setText("Amend");
        this.labels[1].setText("Details");
        this.labels[2].setText(UiUtil.getString(StringIds.BTN_CANCEL));
        this.labels[3].setText(UiUtil.getString(StringIds.BTN_BACK));
    }

    public final void applyTheme(ColorTheme theme) {
        int fg = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        int bg = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF);
        for (TextView label : this.labels) {
            label.setTextColor(fg);
        }
        if (this.columnViews.messageView != null) {
            this.columnViews.messageView.setTextColor(fg);
        }
        for (View cell : new View[] {this.columnViews.firstCell, this.columnViews.secondCell,
                this.columnViews.thirdCell, this.columnViews.fourthCell}) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(cell, bg, 1);
        }
        // Pressed look of the four buttons.
        UiUtil.post(new app.ui4.RunnableDispatcher(7, this));
    }
}
