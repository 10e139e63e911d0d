/*
 * Shows one Quote2's formatted values in a box of labels and keeps them current while a quote is
 * bound. setDataContext moves the listener registration from the old quote to the new one for the
 * five fields loadFields lists, and refreshContent then writes every field. After that,
 * onPropertyChanged redraws only the field that changed, and only for the bound quote.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.ui.binding.BaseAdView;
import app.ui.binding.ViewHolder;

import app.data2.QuoteField;

import app.quote.Quote2;

import java.util.ArrayList;
import java.util.Locale;

public class UCBalanceBoxView extends BaseAdView implements DataListener
{
	public final static int FLAG_DEFAULT = 0;
	public Quote2 dataContext;
	public final ViewHolder views = new ViewHolder(0);
	/**
	 * Fields to draw and to listen for; loadFields rebuilds the list under its own lock, so
	 * repeated calls never duplicate entries.
	 */
	public final ArrayList fields = new ArrayList();

	public UCBalanceBoxView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflator.inflate(visibleByDefault ? LayoutIds.uc_mx_balancebox_view : LayoutIds.uc_balancebox_view, this, true);

		views.titleText = view.findViewById(ViewIds.lblVal_Name);
		views.contentView = view.findViewById(ViewIds.lblVal_Remain);
		views.keyCallback = view.findViewById(ViewIds.lblVal_PctRemain);
		views.leftView = view.findViewById(ViewIds.lblVal_Used);
		views.rightView = view.findViewById(ViewIds.viewBG);

		loadFields();

		refreshContent();
	}

	@Override
	public final void refreshContent()
	{
		Quote2 quote = this.dataContext;
		ArrayList dataFields = this.fields;

		this.enabled = false;
		// With no quote bound, a new empty Quote2 is formatted instead, so every label is still
		// written.
		quote = quote != null ? quote : new Quote2("");

		for(QuoteField field1 : (ArrayList<QuoteField>)dataFields)
		{
			updateField(field1, quote);
		}

		UiUtil.runOnUi(new w_2(8, this));
	}

	public final void loadFields()
	{
		ArrayList fields = this.fields;

		synchronized(fields)
		{
			fields.clear();
			fields.add(QuoteField.Symbol);
			fields.add(QuoteField.LongName);
			fields.add(QuoteField.IndexVolume);
			fields.add(QuoteField.PctRemain);
			fields.add(QuoteField.IndexValue);
		}
	}

	@Override
    public final void  onSizeChanged(int w, int h, int oldw, int oldh)
    {
	    super.onSizeChanged(w, h, oldw, oldh);
    }

	public final void updateField(QuoteField factor, Quote2 state)
	{
		// A null quote or the None field writes nothing; ordinals without a case are ignored as
		// well.
		if(state == null || factor == QuoteField.None)
			return;

		String label = null;

		// fields by their QuoteField ordinals
		switch(factor.ordinal())
		{
			case 184:
				label = ValueFormatter.formatText(FormatType.FormatIndexRic, state.ric);
				this.setText(views.titleText, label);
				break;
			case 362:
				label = ValueFormatter.format(FormatType.Volume, state.volume);
				this.setText((TextView) views.contentView, label);
				break;
			case 372:
				TextStyle style = visibleByDefault ? TextStyle.None : TextStyle.PctRemain;
				this.setText((TextView) views.keyCallback, ValueFormatter.format(FormatType.PctRemain, state.pctRemain), style, state.pctRemain);
				break;
			case 363:
				// used amount, or excess when negative
				boolean usedExcess = !Double.isNaN(state.excessUsed) && state.excessUsed < 0;
				String tag = UiUtil.getString(usedExcess ? StringIds.LBL_INFOBAR_EXCESS : StringIds.LBL_INFOBAR_USED);
				label = String.format(Locale.US, "%s %s", tag,
						ValueFormatter.format(FormatType.FmtTypeValue, Math.abs(state.excessUsed)));
				this.setText((TextView) views.leftView, label);
				break;
			case 188:
				label = state.getText(Listeners.language);

				// When f_2.isNullOrEmpty holds for the label, the title falls back to the Symbol case.
				if(f_2.isNullOrEmpty(label))
				{
					updateField(QuoteField.Symbol, state);
				}
				else
				{
					this.setText(views.titleText, label);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onPropertyChanged(DataSource dataSource, QuoteField key)
	{
		// The equals check ignores updates from any other quote, even one this view is still
		// registered with.
		if(dataSource instanceof Quote2)
        {
            Quote2 state = (Quote2) dataSource;

            if(state.equals(this.dataContext))
            {
                updateField(key, state);
            }
        }
	}

	public void setDataContext(Quote2 dataContext)
	{
		// The old quote's listener is removed first so that quote cannot redraw this view after
		// the switch. Passing null unbinds the view and redraws the labels from an empty quote.
		Quote2 oldValue = this.dataContext;

		if(oldValue != null)
		{
			oldValue.removeListener(this);
			this.dataContext = null;
		}

		this.dataContext = dataContext;

		if(dataContext != null)
		{
			loadFields();
			this.dataContext.addListener(this, this.fields);
		}

		refreshContent();
	}
}
