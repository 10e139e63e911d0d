package app.trade.datepicker;

import android.content.Context;
import android.support.v4.media.g_2;
import android.view.View;

import app.data2.ColorTheme;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Single-column date picker: the right column has size 0 and is never selected.
 */
public final class EquityDateAdapter extends SelectLayout {

    //Input controls
    public UCTicketEquityInputView inputView = null;
 
    //Trade session
    public final TradeSessionState ticketConfig;

    //Day options for date picker
    public final ArrayList dates = new ArrayList();
    public Date selectedDate = null;
    
	/*******************************************************************
	 * Initializer
	 *******************************************************************/
    
    public EquityDateAdapter(Context context) {
		super(context);    
		
        //Get ticket config
        ticketConfig = TradeSessionState.getInstance();

        //Set display mode
        setMode(SelectMode.Single);
	}
	/*******************************************************************
	 * Adapter overwrites
	 *******************************************************************/
	
	@Override
    public final boolean isLeftSelected(int leftIndex) {
        if (leftIndex < 0 || leftIndex >= dates.size()) return false;
        Date _date = (Date)dates.get(leftIndex);
        // Compares by identity, so a row shows as selected only when selectedDate is the same Date
        // object taken from dates.
        return selectedDate == _date;
    }

    @Override
    public final boolean isRightSelected(int rightIndex) {
        return false;
    }

    @Override
    public final void selectRight(int rightIndex) {}
        
    @Override
    public int getLeftSize() {
        return dates.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public final String getLeftText(int index) {
        // An index at or past the end falls back to g_2.newEmptyDate(). Text is empty when g_2.isNullOrEmpty holds for
        // the date.
        Date _date = (index < dates.size()) ? (Date)dates.get(index) : g_2.newEmptyDate();
        return (!g_2.isNullOrEmpty(_date)) ? ValueFormatter.format(FormatType.Date, _date) : "";
    }

    @Override
    public final String getRightText(int index) {
        return null;
    }
    
    @Override
    public final void selectLeft(int index) {
        // Out-of-range indexes are ignored: the selection stays and no callback fires.
        if (index < 0 || index >= dates.size()) return;
        
        selectedDate = (Date)dates.get(index);
        
        //Notify input day is changed
        onDateChanged(index);
    }
    
    private void onDateChanged(int index) {
        //Date's changed callback
        Date date = (index >= 0 && index < dates.size()) ? (Date)dates.get(index) : g_2.newEmptyDate();
        if (inputView != null) {
            // tradeDate changes only when g_2.isNullOrEmpty fails, but refreshInput runs either way.
            if (!g_2.isNullOrEmpty(date)) {
                inputView.tradeDate = date;
                inputView.updateDateView();
            }
            inputView.refreshInput();
        }
    }
    
    /** 
     * Change the selected day
     */
    public final void setSelectedDate(Date value) {
        //Also apply date for list
        if (selectedDate != value) {
            selectedDate = value;
            
            //Date must be valid
            if (g_2.isNullOrEmpty(selectedDate)) {
                // Falls back to the first date, or to g_2.newEmptyDate() when dates is empty. inputView is
                // not notified from here.
                selectedDate = (dates.size() > 0) ? (Date)dates.get(0) : g_2.newEmptyDate();
            }
        }
        
        // Reloads even when the value is unchanged.
        super.reload();
    }
    
    @Override
    public final void refresh() {}
    
    @Override
    public final void reload() {
        super.reload();
    }

    @Override
    public final void applyStyle(ColorTheme theme) {
        super.applyStyle(theme);
        // Reload after styling so rows redraw with the new theme.
        super.reload();
     }

    @Override
    public final void onSelectedView(View view) {

    }
    
}
