/*
 * Builds a numeric keypad view that collects key presses into a character buffer and reports text
 * changes, confirmations and exchange choices to a NumPadListener. The constructor reads the
 * display type attribute, inflates one of two layouts, finds the keys and wires each one to a
 * listener object that is handed this view. The active panel comes from the first selected mode:
 * setAvailableModes copies modes in, syncModes mirrors them into selectedModes, and refreshModes
 * and setPanel apply them. Row and view updates go to the activity or UI thread through small task
 * objects. Attach and detach register and unregister for keyboard height and visibility changes.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;

import androidx.emoji2.text.x_2;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.dispatch.DispatchRunnable;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleableIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.res.ViewUpdateTask2;

import app.ui4.RunnableDispatcher;

import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.TextChangeWatcher;

import app.text.UiUtil;

import app.ui.click.ClickHandler;

import app.ui.binding.BaseAdView;
import app.ui.binding.InputFieldType;
import app.ui.binding.InputMode;
import app.ui.binding.NumPadButtonClickListener;
import app.ui.binding.NumPadConfirmClickListener;
import app.ui.binding.NumPadControls;
import app.ui.binding.NumPadDigitClickListener;
import app.ui.binding.NumPadDotClickListener;
import app.ui.binding.NumPadEditorActionListener;
import app.ui.binding.NumPadExchangeClickListener;
import app.ui.binding.NumPadKeyClickListener;
import app.ui.binding.NumPadLayoutUpdater;
import app.ui.binding.NumPadListener;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.settings2.AppConfig;

import app.lang.Language;

import java.util.ArrayList;

public class TCUCNumPadView extends BaseAdView implements DataListener
{
	/**
	 * Keys one to nine only; the zero, triple-zero and decimal keys are separate fields, and they
	 * are themed and wired on their own.
	 */
	public static final int[] DIGIT_BUTTON_IDS = {
		ViewIds.btn_keypad_1,
		ViewIds.btn_keypad_2,
		ViewIds.btn_keypad_3,
		ViewIds.btn_keypad_4,
		ViewIds.btn_keypad_5,
		ViewIds.btn_keypad_6,
		ViewIds.btn_keypad_7,
		ViewIds.btn_keypad_8,
		ViewIds.btn_keypad_9,
	};
	public NumPadListener listener = null;

	public final NumPadControls views = new NumPadControls();
	public Activity activity = null;

	/**
	 * Typed text buffer; appendText caps it at maxChar, setInputText replaces it, and setMode
	 * empties it along with modeInput.
	 */
	public final StringBuilder input = new StringBuilder();
	public final StringBuilder modeInput = new StringBuilder();
	/**
	 * Guarded by its own lock; syncModes copies it into selectedModes, whose first entry becomes
	 * the panel in refreshModes.
	 */
	public final ArrayList availableModes = new ArrayList();
	public final ArrayList selectedModes = new ArrayList();
	/**
	 * Upper bound on the buffer length; setMaxChar turns zero or negative values back into 12.
	 */
	public int maxChar = 12;
	public InputFieldType mode = InputFieldType.Price;
    public InputMode panel = InputMode.None;

	public TCUCNumPadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

        // Stays 0 when no attributes are given, so such a view starts in Price mode.
        int modeIndex = 0;
		if(context instanceof Activity)
        {
            this.activity = (Activity)context;
        }
		if(attrs != null)
		{
			// The styled array is recycled right after the one read, as TypedArray requires.
			TypedArray tarr = context.obtainStyledAttributes(attrs, StyleableIds.NumPadView);
			modeIndex = tarr.getInt(StyleableIds.NumPadView_displayType, 0);
			tarr.recycle();
		}

		// qty and price pin ...
        switch(modeIndex)
		{
			case 1:
				this.mode = InputFieldType.PIN;
				break;
			case 2:
				this.mode = InputFieldType.Qty;
				break;
			// Any attribute value other than 1 or 2 falls through to Price along with 0.
			case 0:
			default:
				this.mode = InputFieldType.Price;
				break;
		}

        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The inherited visibleByDefault flag picks between the two keypad layouts; a control
		// whose id is missing from the chosen layout stays null here.
		inflator.inflate(visibleByDefault ? LayoutIds.mx_num_pad_view : LayoutIds.tc_num_pad_view, this, true);

        views.topLayout = this.findViewById(ViewIds.view_Top);
        views.middleLayout = this.findViewById(ViewIds.view_Mid);
        views.bottomLayout = this.findViewById(ViewIds.viewBlank);

        // The casts assume these ids are CustImageButtons in the layout; a missing id yields null,
        // which the wiring below skips.
        views.clearButton = (CustImageButton)this.findViewById(ViewIds.btn_NumPad);
        views.backButton = (CustImageButton)this.findViewById(ViewIds.btn_Default);
        views.submitButton = (CustImageButton)this.findViewById(ViewIds.btn_Market);
        views.closeButton = (CustImageButton)this.findViewById(ViewIds.btn_Close);

        views.modeButton = (ImageButton)this.findViewById(ViewIds.btn_keypad_Back);
        views.confirmButton = (Button)this.findViewById(ViewIds.btn_keypad_Confirm);

        views.keyButtonD = (Button)this.findViewById(ViewIds.btn_Next);
        views.keyButtonA = (Button)this.findViewById(ViewIds.btn_HK);
        views.keyButtonB = (Button)this.findViewById(ViewIds.btn_SH);
        views.keyButtonC = (Button)this.findViewById(ViewIds.btn_SZ);

        views.keyButtonG = (Button)this.findViewById(ViewIds.btn_keypad_Decimal);
        views.keyButtonE = (Button)this.findViewById(ViewIds.btn_keypad_Zero);
        views.keyButtonF = (Button)this.findViewById(ViewIds.btn_keypad_Zero_Tri);

        // Only views that are Buttons get a listener; a missing id returns null and fails the
        // instanceof check.
        for(int digitButtonId : DIGIT_BUTTON_IDS)
        {
            View digitButton = this.findViewById(digitButtonId);

            if(digitButton instanceof Button)
            {
                ((Button)digitButton).setOnClickListener(new NumPadDigitClickListener(this, 0));
            }
        }

		// Each optional control is checked for null before wiring, because either layout may leave
		// it out. The same listener classes are reused with different integer arguments passed
		// alongside this view.
		View v;

		v = views.clearButton;
		if(v != null)
        {
            v.setOnClickListener(new NumPadDigitClickListener(this, 1));
        }

		v = views.backButton;

		if(v != null)
		{
            v.setOnClickListener(new NumPadExchangeClickListener(this, 1));
        }

		v = views.submitButton;

		if(v != null)
        {
            v.setOnClickListener(new NumPadDotClickListener(this, 1));
        }

		v = views.closeButton;

		if(v != null)
		{
            v.setOnClickListener(new NumPadKeyClickListener(this, 1));
        }

		v = views.confirmButton;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadConfirmClickListener(this, 1));
        }

		v = views.keyButtonD;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadButtonClickListener(this, 1));
        }

		v = views.modeButton;

		if(v != null)
        {
            ((ImageButton)v).setOnClickListener(new ClickHandler(6, this));
        }

		v = views.keyButtonA;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadDigitClickListener(this, 2));
        }

		v = views.keyButtonB;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadExchangeClickListener(this, 2));
        }

		v = views.keyButtonC;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadExchangeClickListener(this, 0));
        }

		v = views.keyButtonG;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadDotClickListener(this, 0));
        }

		v = views.keyButtonE;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadKeyClickListener(this, 0));
        }

		v = views.keyButtonF;

		if(v != null)
        {
            ((Button)v).setOnClickListener(new NumPadConfirmClickListener(this, 0));
        }

		v = views.bottomLayout;

		if(v != null)
        {
            v.setOnClickListener(new NumPadButtonClickListener(this, 0));
        }

		// Looked up only when not already set, so the editor-action listener and text watcher are
		// attached once.
		if(views.inputField == null)
		{
			views.inputField = this.findViewById(ViewIds.textview1);
			views.inputField.setOnEditorActionListener(new NumPadEditorActionListener(this));
			views.inputField.addTextChangedListener(new TextChangeWatcher(1, this));
		}

        // Runs last so the mode and panel logic sees every control already found.
        refreshModes();
	}

	/**
	 * Only the Default panel uses the system soft keyboard, so field focus and the keyboard are
	 * changed only there. INVISIBLE keeps the view's layout space, unlike GONE.
	 */
	private void setViewHidden(Boolean hidden)
	{
		if(panel == InputMode.Default && views.inputField != null)
		{
			if(hidden)
				hideKeyboard(views.inputField);
			else if(views.inputField != null)
			{
				views.inputField.requestFocus();
				((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(views.inputField, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Recolours each region and key from UiUtil's current colour and drawable ids; every control
	 * may be null and is skipped when absent.
	 */
	public final void applyTheme(ColorTheme theme)
	{
		int drawableId;
		int drawableIdH;
		int drawableIdD;
		int color;

		// White text goes on the next, done and market keys; the value colour goes on the digit,
		// zero and decimal keys.
		int colorW = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_WHITE);
		int colorBlack = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

		// Transparent, so only the top and middle rows show their own backgrounds.
		setBackgroundColor(Color.TRANSPARENT);

		if(views.topLayout != null)
		{
			color = UiUtil.getColor(ColorIds.BGCOLOR_NUMPAD_TOP);

			views.topLayout.setBackgroundColor(color);
		}

		if(views.middleLayout != null)
		{
			color = UiUtil.getColor(ColorIds.BGCOLOR_NUMPAD_MID);

			views.middleLayout.setBackgroundColor(color);
		}

		drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY1_N);
		drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY1_H);

		// digits keys
		for(int keyId : DIGIT_BUTTON_IDS)
        {
            Button button = (Button)this.findViewById(keyId);

            if(button == null)
            {
                continue;
            }

            h_2.setBackgroundImages(button, drawableId, drawableIdH);
            button.setTextColor(colorBlack);
        }

		drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY2_N);
		drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY2_H);

		// next, done
		if(views.keyButtonD != null)
		{
			h_2.setBackgroundImages(views.keyButtonD, drawableId, drawableIdH);
			views.keyButtonD.setTextColor(colorW);
		}

		if(views.confirmButton != null)
		{
			h_2.setBackgroundImages(views.confirmButton, drawableId, drawableIdH);
			views.confirmButton.setTextColor(colorW);
		}

		// zero, triple zero, decimal
		drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY1_N);
		drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY1_H);

		if(views.keyButtonE != null)
		{
			h_2.setBackgroundImages(views.keyButtonE, drawableId, drawableIdH);
			views.keyButtonE.setTextColor(colorBlack);
		}

		if(views.keyButtonF != null)
		{
			h_2.setBackgroundImages(views.keyButtonF, drawableId, drawableIdH);
			views.keyButtonF.setTextColor(colorBlack);
		}

		if(views.keyButtonG != null)
		{
			h_2.setBackgroundImages(views.keyButtonG, drawableId, drawableIdH);
			views.keyButtonG.setTextColor(colorBlack);
		}

		// back key
		View numPadPanel = views.modeButton;

		if(numPadPanel != null)
		{
			// The mode key uses the NUMKEY3 images with the visibleByDefault layout and the
			// NUMKEY2 images otherwise.
			drawableId = UiUtil.getDrawableId(visibleByDefault ? ColorIds.IMG_BTN_NUMKEY3_N : ColorIds.IMG_BTN_NUMKEY2_N);
			drawableIdH = UiUtil.getDrawableId(visibleByDefault ? ColorIds.IMG_BTN_NUMKEY3_H : ColorIds.IMG_BTN_NUMKEY2_H);
			// The mode key takes a drawable as its background, while the other keys use h_2.setBackgroundImages.
			numPadPanel.setBackground(h_2.stateDrawable(numPadPanel.getContext(), drawableId, drawableIdH, 0));
		}

		drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY2_N);
		drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMKEY2_H);

		// market buttons
		if(views.keyButtonA != null)
		{
			h_2.setBackgroundImages(views.keyButtonA, drawableId, drawableIdH);
			views.keyButtonA.setTextColor(colorW);
		}

		if(views.keyButtonB != null)
		{
			h_2.setBackgroundImages(views.keyButtonB, drawableId, drawableIdH);
			views.keyButtonB.setTextColor(colorW);
		}

		if(views.keyButtonC != null)
		{
			h_2.setBackgroundImages(views.keyButtonC, drawableId, drawableIdH);
			views.keyButtonC.setTextColor(colorW);
		}

		// icon buttons
		if(views.submitButton != null)
		{
			// Icon buttons take normal, highlighted and disabled images, one state more than the
			// text keys.
			drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_N);
			drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_H);
			drawableIdD = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_D);

            h_2.setImageStatesOrScroll(views.submitButton, drawableId, drawableIdH, drawableIdD);
        }

		if(views.backButton != null)
		{
			drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_KEYBOARD_N);
			drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_KEYBOARD_H);
			drawableIdD = UiUtil.getDrawableId(ColorIds.IMG_BTN_KEYBOARD_D);

            h_2.setImageStatesOrScroll(views.backButton, drawableId, drawableIdH, drawableIdD);
        }

		if(views.closeButton != null)
		{
			drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_CLOSE_KEYBOARD_N);
			drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_CLOSE_KEYBOARD_H);
			drawableIdD = UiUtil.getDrawableId(ColorIds.IMG_BTN_CLOSE_KEYBOARD_D);

            h_2.setImageStatesOrScroll(views.closeButton, drawableId, drawableIdH, drawableIdD);
        }

		if(views.clearButton != null)
		{
			drawableId = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_N);
			drawableIdH = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_H);
			drawableIdD = UiUtil.getDrawableId(ColorIds.IMG_BTN_NUMPAD_D);

            h_2.setImageStatesOrScroll(views.clearButton, drawableId, drawableIdH, drawableIdD);
        }
	}

	/**
	 * Num-Pad button click event
     *
	 * @param o - Target View
	 */
	public final void onButtonClick(final View o)
	{
		// A null view, or a tag that is not a String, leaves the buffer untouched.
		if(o == null)
		{
			return;
		}

		Object tag = o.getTag();

		if(tag instanceof String)
		{
			String digit = (String)tag;
			// empty lead-zeros
			String output;
			// When mode's ordinal is 1 and nothing has been typed yet, a 0 or 000 key turns into
			// an empty string. No leading zeros can start the entry, and the empty result skips
			// appendText.
			Boolean clear = (mode.ordinal() == 1)
			    && (input.length() == 0) && (digit.equals("0") || digit.equals("000"));
			// clear
			output = clear ? "" : digit;
			// normalizeInput may rewrite the key text based on the current buffer before
			// appendText checks the length limit.
			output = normalizeInput(output);
			if(!f_2.isNullOrEmpty(output))
			{
				this.appendText(output);
			}
		}
	}

	/**
	 * Replaces the available modes, mirrors them into selectedModes, then reapplies the panel and
	 * rows. Passing null or an empty list leaves no modes, so refreshModes keeps the current
	 * panel.
	 */
	public void setAvailableModes(ArrayList value)
	{
		synchronized(availableModes)
		{
			if(availableModes.size() > 0)
				availableModes.clear();
			if(value != null && value.size() > 0)
				availableModes.addAll(value);
		}
		// Runs after the availableModes lock is released. syncModes takes selectedModes first and
		// availableModes inside it, and this call adds no reverse nesting.
		syncModes();
		refreshModes();
		refreshContent();
	}

	/**
	 * Set Input text
     *
	 * @param value
	 */
	public void setInputText(final String value)
	{
	    // Buffer and field are set together so later appends and the DEL handling start from the
	    // text shown; the caret is moved to the end.
	    StringBuilder message = input;
		message.setLength(0);
		message.append(value);

		if(views.inputField != null)
		{
            views.inputField.setText(value);
            views.inputField.setSelection(views.inputField.getText().length());
        }
	}

	public void setMaxChar(int value)
	{
		this.maxChar = value <= 0 ? 12 : value;
	}

	/**
	 * Returns an empty string for null or empty keys, and changes keys only when mode's ordinal is
	 * 0. With an empty buffer a lone dot becomes 0.; with a buffer of exactly 0, any key other
	 * than a dot gains a leading dot. For example, buffer 0 and key 5 give .5, which appendText
	 * turns into 0.5.
	 */
	public final String normalizeInput(String value)
	{
		if(f_2.isNullOrEmpty(value))
			return "";

	    StringBuilder num = input;
		int numLength = num.length();
		String currentInput = num.toString();
		Boolean hasZeroLead = (numLength > 0) && currentInput.startsWith("0");
		// avoid redundant leading zeros
		if(mode.ordinal() == 0)
		{
			if(numLength == 0)
				value = value.equals(".") ? "0." : value;
			else if(numLength == 1 && hasZeroLead && !value.equals("."))
				value = "." + value;
		}

		return value;
	}

	/**
	 * Confirm Input
     *
	 */
	public final void onCloseClicked()
	{
		CustImageButton closeButton = views.closeButton;

		dismiss();
	}

	/**
	 * The listener gets onConfirm only if the view was visible before hiding. A second dismiss on
	 * an already hidden view hides again without confirming twice.
	 */
	public final void dismiss()
	{
		Boolean hadBeenVisible = getVisibility() == View.VISIBLE;

		setViewHidden(true);

		if(hadBeenVisible)
		{
			if(listener != null)
			{
				listener.onConfirm(this, input.toString());
			}
		}
	}

	/**
	 * With no selected modes the current panel is kept; otherwise the first selected mode wins.
	 * setPanel is forced, so its view task is queued even when the panel is unchanged.
	 */
	public final void refreshModes()
	{
		UiUtil.runOnActivity(new x_2(8, this), this.activity);

		ArrayList modes = selectedModes;
		if(modes.size() > 0)
		{
			panel = (InputMode)modes.get(0);
		}

		this.setPanel(this.panel, true);
	}

	/** Once attached, the keys follow the selected modes (as refreshModes does). */
	public final void updateKeys()
	{
		refreshModes();
	}

	/** After a height change the rows are shown again for the panel and field type, and laid out. */
	public final void refreshState()
	{
		refreshContent();
		requestLayout();
	}

	/**
	 * Lock order is selectedModes, then availableModes; any other code that nests both locks has
	 * to keep that order. The result is a copy of the available list, or empty when there are
	 * none.
	 */
	public final void syncModes()
	{
		ArrayList selected = null;

		synchronized(selectedModes)
		{
			selected = this.selectedModes;
			if(selected.size() > 0)
			{
				selected.clear();
			}

			synchronized(availableModes)
			{
				if(availableModes.size() > 0)
				{
					selected.addAll(availableModes);
				}
			}
		}
	}

	/**
	 * Switching the field type empties both buffers, so text typed for one type never carries
	 * over; setting the same type again keeps them.
	 */
	public void setMode(InputFieldType value)
	{
		if(this.mode != value)
		{
			this.mode = value;
			input.setLength(0);
			modeInput.setLength(0);
			refreshContent();
		}
	}

	/**
	 * Works out which row groups apply and hands them to NumPadLayoutUpdater on the activity. For
	 * example, panel NumPad with mode Qty gives hasQty and hasPadPanel true and hasPrice and
	 * hasStock false. Panel StockHKSESZ gives only hasStock.
	 */
	@Override
	public final void refreshContent()
	{
		InputMode inputMode = panel;
		InputFieldType displayType = mode;
		boolean hasPadPanel = inputMode == InputMode.NumPad;
		boolean hasPrice = (displayType == InputFieldType.Price) && hasPadPanel;
		boolean hasQty = (displayType == InputFieldType.Qty) && hasPadPanel;
		boolean hasStock = inputMode == InputMode.StockHKSESZ;

		UiUtil.runOnActivity(new NumPadLayoutUpdater(this, hasPrice, hasQty, hasPadPanel, hasStock), this.activity);
	}

	/**
	 * Input text belong to panel
     *
	 * @param textContent
	 */
	public final void appendText(final String textContent)
	{
		// Key text that would push the buffer past maxChar is rejected whole, not trimmed. With 11
		// characters typed and maxChar 12, a 000 key (11 + 3 = 14) adds nothing. The listener
		// receives the full buffer, not just the new part.
		int oldLength = input.length();

		if(textContent.length() + oldLength > maxChar)
		{
			return;
		}

		StringBuilder builder = input.append(textContent);

		if(listener != null)
		{
			listener.onTextChanged(builder.toString());
		}
	}

	/**
	 * Returns at once when inputText is null or empty. Otherwise the listener gets the buffer
	 * contents, not inputText, along with the data source.
	 */
	public final void submitInput(final String inputText, final app.data2.DataSource dataSource)
    {
        if(f_2.isNullOrEmpty(inputText))
        {
            return;
        }

        if(listener != null)
        {
            listener.onExchangeSelected(input.toString(), dataSource);
        }
    }

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Both registrations are undone in onDetachedFromWindow, so the view hears keyboard height
		// and visibility changes only while attached.
		Listeners.register(this, QuoteField.KeyboardHeightDP);
		Listeners.register(this, QuoteField.IsShowKeyboard);

		// Posted, so the task runs from the view's message queue after attaching has finished.
		post(new RunnableDispatcher(11, this));
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		Listeners.unregister(this, QuoteField.KeyboardHeightDP);
		Listeners.unregister(this, QuoteField.IsShowKeyboard);
	}

    /**
     * Skips an unchanged panel unless forced; the view update itself is left to the ViewUpdateTask
     * queued on the activity.
     */
    public final void setPanel(final InputMode inputMode, final Boolean forced)
	{
		if(!forced && inputMode == this.panel)
			return;

		this.panel = inputMode;

		UiUtil.runOnActivity(new ViewUpdateTask(9, this), activity);
	}

	public final void updateHeight()
	{
	    // The middle row collapses to 0 on the Default panel, which uses the system keyboard.
	    // Otherwise it gets 310 converted through UiUtil.getDimensionPx.
	    NumPadControls controls = this.views;
	    View view = controls.middleLayout;
		if(view != null)
		{
			// The cast requires the middle row's parent to be a RelativeLayout; any other parent
			// type throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			int defaultHeightDpi = 310;
			params.height = UiUtil.getDimensionPx(panel == InputMode.Default ? 0 : defaultHeightDpi);
			controls.middleLayout.setLayoutParams(params);

			post(new DispatchRunnable(9, this));
		}
	}

	/**
	 * Captions come from the string ids, so they follow the language now in effect. refreshContent
	 * then reapplies the rows.
	 */
	public final void updateLabels(Language oldValue)
	{
	    NumPadControls controls = this.views;
		if(controls.keyButtonA != null)
		{
            controls.keyButtonA.setText(StringIds.BTN_MKT_HK);
        }

		if(controls.keyButtonB != null)
		{
            controls.keyButtonB.setText(StringIds.BTN_MKT_SH);
        }

		if(controls.keyButtonC != null)
		{
            controls.keyButtonC.setText(StringIds.BTN_MKT_SZ);
        }

		if(controls.keyButtonD != null)
		{
            controls.keyButtonD.setText(StringIds.BTN_NEXT);
        }

		if(controls.confirmButton != null)
		{
            controls.confirmButton.setText(StringIds.BTN_DONE);
        }

		refreshContent();
	}

	@Override
    public final boolean dispatchKeyEvent (KeyEvent event)
	{
		// On DEL key down, the last character is removed from the field and the buffer together
		// through setInputText; for example, 123 becomes 12. An empty field is left alone, and the
		// event still goes on to super.
		int keyCode = event.getKeyCode();

	    EditText editText;

		if(event.getAction() == KeyEvent.ACTION_DOWN
			&&  keyCode == KeyEvent.KEYCODE_DEL
			&&  (editText = views.inputField) != null)
		{
			String orderNumber = editText.getText().toString();

			if(orderNumber != null && orderNumber.length() > 0)
			{
				this.setInputText(orderNumber.substring(0, orderNumber.length() - 1));
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Forces the panel's view update before unhiding, so the rows match the panel even when it did
	 * not change.
	 */
	public final void show()
	{
        this.setPanel(this.panel, true);
        setViewHidden(false);
	}

	@Override
	public final void onPropertyChanged(DataSource dataSource, QuoteField key)
	{
		// Only AppConfig updates are handled. Ordinal 870 queues a view update on the UI thread.
		// Ordinal 871 closes the pad only when config is not locked and the panel is Default,
		// which also confirms the buffer if the pad was visible.
		if(dataSource instanceof AppConfig)
		{
			AppConfig config = (AppConfig)dataSource;

			// keyboard fields, by their QuoteField ordinals
			switch(key.ordinal())
			{
				case 870:
					UiUtil.runOnUi(new ViewUpdateTask2(7, this));
					break;
				case 871:
					if(!config.locked && panel.equals(InputMode.Default))
						onCloseClicked();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Hides the keyboard with this view's window token, not the field's, then clears the field's
	 * focus; a null field does nothing.
	 */
	public final void hideKeyboard(EditText edittext)
	{
		if(edittext != null)
		{
			InputMethodManager imm = (InputMethodManager)context.getSystemService(
			        Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			edittext.clearFocus();
		}
	}
}
