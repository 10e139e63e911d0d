/*
 * Shows a grid of link buttons, rowCount rows by columnCount columns, and fills them from the
 * links list of a Quote2. buildButtons makes the grid and keys each button in buttons by a running
 * index from FIRST_INDEX. setDataContext moves the WntLink listener to the new quote and refreshes
 * every button. onDataChanged updates one button when a ListItem changes, or all of them when the
 * quote's WntLink field changes. Each update builds a caption or state and hands it to a runnable,
 * which runOnMainThread runs at once on the main thread or posts to the view otherwise.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.IntEnums;

import app.callbacks.MultiClickListener;
import app.data2.QuoteField;
import app.data2.TradeDirection;
import app.login.WorkspaceFragment;
import app.mapping.ListRefreshTask;
import app.model.ListItem;
import app.quote.Quote2;
import app.quote.view.WntLinkUpdater;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.text.UiUtil;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class UCWntLinkView extends LinearLayout implements DataListener {
    public int rowCount = 4;
    public int columnCount = 5;

    public WorkspaceFragment listener;
    /** The screen that hears link taps when no listener is set (the quote detail screen sets this). */
    public WorkspaceFragment callback;

    final public Hashtable buttons = new Hashtable();
    public boolean enabled = true;

    // data context
    public Quote2 dataContext = null;

    public Context context;
    public UCWntLinkView(Activity context) {
        super(context);
        this.context = context;
        buildButtons();
    }

    public UCWntLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildButtons();
    }

    public final void buildButtons() {
        // Old rows and keys are cleared first, so calling this again, as rebuild does, replaces
        // the grid instead of adding a second one.
        removeAllViews();
        setWeightSum(rowCount);
        setOrientation(LinearLayout.VERTICAL);
        buttons.clear();
        // Keys run row by row: with 5 columns, the button in row 1, column 2 gets index 7.
        int buttonIndex = FIRST_INDEX;

        for (int i = 0; i < rowCount; i++){
            // row
            LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            LinearLayout rowLinearLayout = new LinearLayout(context);
            rowLinearLayout.setLayoutParams(rowLayoutParam);
            rowLinearLayout.setWeightSum(columnCount);
            rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            addView(rowLinearLayout);

            for (int j = 0; j < columnCount; j++){
                // button
                int marginPixel = UiUtil.dpToPx(2);

                LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                buttonLayoutParam.setMargins(marginPixel, marginPixel, marginPixel, marginPixel);
                Button button = new Button(context);

                button.setLayoutParams(buttonLayoutParam);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.fontsize_medium));
                button.setPadding(0, 0, 0, 0);
                button.setBackgroundResource(DrawableIds.btn_gray_highlight);
                button.setEnabled(false);
                button.setIncludeFontPadding(false);
                button.setOnClickListener(new MultiClickListener(12, this));
                rowLinearLayout.addView(button);
                // Buttons was just cleared and the index only grows, so each key is put exactly
                // once.
                if (!buttons.containsKey(buttonIndex)){
                    buttons.put(buttonIndex, button);
                }
                buttonIndex++;
            }
        }
    }

    public final void runOnMainThread(Runnable runnable){
        // Nothing runs when context is null; off the main thread the runnable is posted, so it
        // runs after this call returns.
        if (context != null){
            if (Thread.currentThread() != context.getMainLooper().getThread()){
                this.post(runnable);
            }
            else{
                runnable.run();
            }
        }
    }

    public final void updateButton(QuoteField field, ListItem item){
        // Also returns when the item's index has no button, for example a link index at or beyond
        // rowCount times columnCount.
        if (field == QuoteField.None || item == null){
            return;
        }
        String title = null;
        Integer indexx = item.index;
        Button button = null;
        if (buttons.containsKey(indexx)) {
            button = (Button) buttons.get(indexx);
        }
        if (button == null){
            return;
        }
        // grouped by QuoteField ordinal
        switch (field.ordinal()){
            case 179:
            case 182:
            case 184:
                // call/put suffix
                String type = " ";
                // Option kind ordinal 1 gives "c", 2 gives "p", and any other kind leaves a single
                // space.
                switch (IntEnums.ordinal(item.optionKind)) {
                    case 1:
                        type = "c";
                        break;
                    case 2:
                        type = "p";
                        break;
                }
                // Set strike text
                String strike = UiUtil.formatNumber(item.value, 2);
                // If the strike text is "12.5" and the suffix is "c", the title is "12.5c"; an
                // empty strike text or "0" gives a null title.
                title = f_2.isNullOrEmpty(strike) ? null : !strike.equals("0") ? String.format(Locale.US, "%s%s", strike, type) : null;
                runOnMainThread(new WntLinkUpdater(this, item.active, title, button, item.code));
                break;
            case 180:
            case 183:
                TradeDirection tradeDirection = item.direction;
                boolean isMarked = item.marked;
                runOnMainThread(new ListRefreshTask(1, tradeDirection, button, isMarked));
                break;
        }
    }

    public final static int FIRST_INDEX = 0;

    /** The compact layout (the compact index screen): smaller captions and margins. */
    public boolean compact = false;

    /** Builds the grid again for the current rowCount and columnCount. */
    public final void rebuild() {
        // Buttons must exist before refreshLayout sizes them and before refreshAllButtons fills
        // them.
        buildButtons();
        refreshLayout();
        refreshAllButtons();
    }

    /** Sizes every button's caption and margins for the compact flag, then lays the grid out again. */
    public final void refreshLayout() {
        // compact picks the small font and 1 dp margins; otherwise the medium font and 2 dp
        // margins match what buildButtons set. Buttons without layout params keep their margins.
        float textSize = getResources().getDimension(compact ? DimenIds.fontsize_small : DimenIds.fontsize_medium);
        int marginPixel = UiUtil.dpToPx(compact ? 1 : 2);
        for (Object o : buttons.values()) {
            Button button = (Button) o;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
            if (lp != null) {
                lp.setMargins(marginPixel, marginPixel, marginPixel, marginPixel);
                button.setLayoutParams(lp);
            }
        }
        requestLayout();
    }
    public final void refreshAllButtons(){
        Integer key = null;
        Set<Integer> mapKeys = buttons.keySet();
        Iterator<Integer> mapKeysItr = mapKeys.iterator();
        ListItem item = null;
        while (mapKeysItr.hasNext())
        {
            key = mapKeysItr.next();//These are the actual keys
            // Keys past the end of links, or every key when there is no quote, get a ListItem made
            // for that index, so each button is still updated for its own slot.
            if (dataContext != null && key < dataContext.links.size()){
                item = (ListItem)dataContext.links.get(key);
            }
            else{
                item = new ListItem(null, key);
            }
            updateButton(QuoteField.Symbol, item);
            updateButton(QuoteField.Flag, item);
        }
    }

    public void setDataContext(Quote2 _dataContext){
        // Unlike the trade log table, this always removes and re-adds the listener, even for the
        // same quote, and refreshes every button even when the new quote is null.
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }

        if (_dataContext != null) {
            dataContext = _dataContext;
            dataContext.addListener(this, QuoteField.WntLink);
        }
        refreshAllButtons();
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        // A ListItem change updates only its own button; for a quote, only the WntLink field
        // redraws the grid and other fields are ignored.
        if (source instanceof ListItem) {
            updateButton(field, (ListItem)source);
        } else if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;
            if (field == QuoteField.WntLink) {
                refreshAllButtons();
            }
        }
    }

}
