/*
 * A keypad view that edits one numeric value: it inflates its layout, sends the digit,
 * decimal-point, extra-zero and back buttons to one click handler, sends the confirm and cancel
 * buttons to another, and listens to its own edit text. The value string drives the display. Each
 * change to it goes through refreshDisplay, which copies it into the edit text and shows the point
 * key or the zero key according to decimalMode.
 */
package app.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.actionbar.ClickHandler;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.ui3.ChartFragment;
import app.ui4.StatusClickListener;
import app.ui6.InputListener;
import app.ui6.ViewHolder;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;

/**
 * Numeric keypad view editing a price or quantity value
 */
public final class NumPadView2 extends RelativeLayout implements InputListener
{
	public ChartFragment host = null;
	
	/** views of the keypad */
	public final ViewHolder views = new ViewHolder((android.support.v4.media.ViewHolderMarker)null);
	public final ArrayList numButtons = new ArrayList();
	
	/**
	 * Picks the extra key: 2 shows the decimal-point key, 1 shows the zero key, and any other
	 * value hides both.
	 */
	public int decimalMode = 2;
	public String value = "";
	public String emptyText = "";
	/** Caption of what the pad edits (the tag of the view that opened it). */
	public String title = "";
	public int leftPlaceHolder = -1;
	/** Longest text the pad's edit text takes (0 or less: no cap). */
	public int capLength = 0;
	
	public final ClickHandler buttonClick = new ClickHandler(7, this);
	public final StatusClickListener confirmClick = new StatusClickListener(11, this);
	
	// refresh value and buttons
	public final void refreshDisplay()
	{
		((CustEditText)views.tag).setText(value);
		((Button)findViewById(ViewIds.keypad_btn_pt)).setVisibility(decimalMode==2 ? View.VISIBLE : View.GONE);
		((Button)findViewById(ViewIds.keypad_btn_zero)).setVisibility(decimalMode==1 ? View.VISIBLE : View.GONE);
	}
	
	// constructor
	public NumPadView2(Activity act)
	{
		super(act, null);
		
		// This order sets the order of numButtons: indexes 0 to 9 are the digit keys, 10 is the
		// point key and 11 is the zero key. Each id must resolve to a Button in the inflated
		// layout, since the loop below uses each result without a check.
		int[] ids = new int[] {
				ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, ViewIds.keypad_btn3, ViewIds.keypad_btn4,
				ViewIds.keypad_btn5, ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, ViewIds.keypad_btn9,
				ViewIds.keypad_btn_pt, ViewIds.keypad_btn_zero
		};
		
		LayoutInflater inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.uc_num_pad_view, this, true);
		
		CustEditText text = (CustEditText)findViewById(ViewIds.editTextStock);
		views.tag = text;
		if (text != null) text.listener = this;
		
		views.viewA = (RelativeLayout)findViewById(ViewIds.ucview_numPad);
		
		Button btn;
		for (int id : ids)
		{
			btn = (Button)findViewById(id);
			btn.setOnClickListener(buttonClick);
			numButtons.add(btn);
		}
		
		views.viewB = (ImageButton)findViewById(ViewIds.keypad_btn_back);
		((ImageButton)views.viewB).setOnClickListener(buttonClick);
		
		views.viewD = (ImageButton)findViewById(ViewIds.btn_Confirm);
		((ImageButton)views.viewD).setOnClickListener(confirmClick);
		
		views.viewC = (ImageButton)findViewById(ViewIds.btn_Cancel);
		((ImageButton)views.viewC).setOnClickListener(confirmClick);
		
	}
	
	public void setLeftPlaceHolder(int resId)
	{
		leftPlaceHolder = resId;
	}
	
	// number to text
	public void setValue(int newValue)
	{
		// Zero or a negative number gives an empty string, so the field shows no number; for
		// example, setValue(0) leaves value empty. The int overload formats as a quantity, while a
		// call such as setValue(5.0) picks the double overload and a price format.
		value = newValue > 0 ? ValueFormatter.format(FormatType.FormatQty, Integer.valueOf(newValue)) : "";
		refreshDisplay();
	}
	public void setValue(double newValue)
	{
		value = newValue > 0 ? ValueFormatter.format(FormatType.Price, Double.valueOf(newValue)) : "";
		refreshDisplay();
	}
	
	@Override
	public final void onClearText(CustEditText target)
	{
		// Clearing from the edit text also resets value, so value and the shown text stay in step.
		value = "";
		refreshDisplay();
	}
	
	/**
	 * The other edit-text events leave value unchanged.
	 */
	@Override
	public final void onKeyInput(CustEditText target, String keyPressed)
	{
		
	}
	
	@Override
	public final void onBeginEdit(CustEditText target)
	{
		
	}
	
	@Override
	public final void onEndEdit(CustEditText target)
	{
		
	}
	
	@Override
	public final void onTextClick(CustEditText target)
	{
		
	}
}
