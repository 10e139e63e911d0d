/*
 * Stock-code keypad. It picks one of two layouts from an XML attribute and wires whichever
 * optional keys that layout contains. Digit keys, back, search and market-specific go buttons each
 * get their own listener instance. Each go button carries its market as a DataSource tag, which
 * dispatchKeyClick reads when submitting the typed code to the listener fragment as a PadCallback.
 * The code lives in the stockCode builder. Changes to it, to the mode or to the static layout
 * flags are turned into posted tasks: relayout computes row weights, refreshModeButton sets the go
 * or add label, and notifyCodeChanged reports the code.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.actionbar.ClickHandler;
import app.actionbar.DeferredRunnable;
import androidx.fragment.app.Fragment;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.data2.DataSource;
import app.ui6.ClickDispatcher;
import app.ui6.InputListener;
import app.ui4.ViewActionRunnable;
import app.res.ClickActionListener;
import app.res.LayoutIds;
import app.res.StringIds;
import res.StyleableIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.widgets.DelayedTask;
import app.widgets.PadAction;
import app.widgets.PadCallback;
import app.widgets.StockPadUpdate;

import com.taltelin.mobilecore.customctrl.CustEditText;

import options.StockPadLayout;

public class StockPadView extends LinearLayout implements InputListener {
	/**
	 * These static flags are shared by every pad instance. relayout reads them each time it runs,
	 * so a change shows only after the next relayout.
	 */
	public static boolean useFlatLayout = true;
	public static boolean showHalfSize = false;
	public static boolean showExtraRow = false;
	public static int maxDigits = 5;
	
	public Fragment listener;
	
	/**
	 * The typed code; it is emptied in place and refilled, never replaced, so every holder of this
	 * builder sees the current text.
	 */
	public final StringBuilder stockCode = new StringBuilder();
	public final StockPadLayout controls = new StockPadLayout(0);
	
	/**
	 * Read from the displayType XML attribute. 1 selects the flattened layout and also turns off
	 * the compact arrangement in relayout; anything else keeps the standard layout.
	 */
	public int displayType = 0;

	/**
	 * Decides the label chosen in refreshModeButton and setMode and whether relayout shows the
	 * extra row; it starts in Go.
	 */
	public PadAction mode = PadAction.Go;
	public static final int[] DIGIT_KEY_IDS = new int[] {
		ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, 
		ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, 
		ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, 
		ViewIds.keypad_btn9
	};
	
	public StockPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int layoutId = LayoutIds.stock_pad_view;
		
		if(context instanceof Activity) {
			Activity activity = (Activity)context;
		}
		
		this.displayType = 0;
		// attrs is null when the view is created in code; displayType then stays 0 and the
		// standard layout is used.
		if(attrs != null) {
			TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.UCStockPadView);
			this.displayType = styledAttrs.getInt(StyleableIds.UCStockPadView_displayType, 0);
			styledAttrs.recycle();
		}
		
		if(this.displayType == 1) {
			layoutId = LayoutIds.stock_pad_flatten_view;
		}
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		inflater.inflate(layoutId, this, true);
		// Each key lookup below is null-checked, because the two layouts need not contain the same
		// keys.
		this.controls.actionBar = (LinearLayout)findViewById(ViewIds.viewActionBtn);
		this.controls.stockEdit = (CustEditText)findViewById(ViewIds.editTextStock);
		if(this.controls.stockEdit != null) {
			this.controls.stockEdit.inputListener = this;
		}
		
		this.controls.backButton = (Button)findViewById(ViewIds.keypad_btn_back);
		if(this.controls.backButton != null) {
			((Button)this.controls.backButton).setOnClickListener(new app.ui4.ClickDispatcher(11, this));
		}
		
		this.controls.goButton = (Button)findViewById(ViewIds.keypad_btn_go);
		if(this.controls.goButton != null) {
			((Button)this.controls.goButton).setTag(DataSource.None);
			((Button)this.controls.goButton).setOnClickListener(new ClickActionListener(11, this));
		}
		
		this.controls.goHkButton = (Button)findViewById(ViewIds.keypad_btn_go_HK);
		if(this.controls.goHkButton != null) {
			((Button)this.controls.goHkButton).setTag(DataSource.Local);
			((Button)this.controls.goHkButton).setOnClickListener(new RoutedClickListener(10, this));
		}
		
		this.controls.goShButton = (Button)findViewById(ViewIds.keypad_btn_go_SH);
		if(this.controls.goShButton != null) {
			((Button)this.controls.goShButton).setTag(DataSource.SSE);
			((Button)this.controls.goShButton).setOnClickListener(new MultiClickListener(9, this));
		}
		
		this.controls.goSzButton = (Button)findViewById(ViewIds.keypad_btn_go_SZ);
		if(this.controls.goSzButton != null) {
			((Button)this.controls.goSzButton).setTag(DataSource.SZSE);
			((Button)this.controls.goSzButton).setOnClickListener(new ClickDispatcher(12, this));
		}
		
		this.controls.searchButton = (ImageButton)findViewById(ViewIds.keypad_btn_search);
		if(this.controls.searchButton != null) {
			((ImageButton)this.controls.searchButton).setOnClickListener(new ClickHandler(6, this));
		}
		
		int[] numKeyIds = DIGIT_KEY_IDS;
		
		// The bound of 10 matches the length of DIGIT_KEY_IDS; each present digit key gets its own
		// listener instance.
		for(int i = 0; i < 10; i++) {
			Button numKey = (Button)findViewById(numKeyIds[i]);
			if(numKey != null) {
				numKey.setOnClickListener(new listeners.ClickHandler(10, this));
			}
		}
	}
	
	// Submits the current code together with the market tagged on the pressed go button.
	public static void dispatchKeyClick(StockPadView sender, View view) {
		if(view instanceof Button) {
			// The pressed button's tag is cast to DataSource, so this should only be reached from
			// the go buttons, which the constructor tags.
			DataSource tag = (DataSource)((Button)view).getTag();
			Fragment callback = sender.listener;
			if(callback != null) {
				((PadCallback)callback).onSubmit(sender.stockCode.toString(), tag);
			}
		}

	}

	public final void refreshModeButton() {
		UiUtil.post(new DeferredRunnable(9, this));

		int labelId = StringIds.BTN_GO;
		// Mode ordinal 1 picks BTN_ADD and falls through to the same post; ordinal 0, 2 or any
		// other posts with BTN_GO.
		switch(this.mode.ordinal()) {
			case 1:
				labelId = StringIds.BTN_ADD;
			case 2:
			default:
				UiUtil.post(new DelayedTask(labelId, 0, this));
		}
	}
	
	public void setMode(PadAction newMode) {
		// Setting the same mode again does nothing: no relayout and no label post.
		if(this.mode != newMode) {
			this.mode = newMode;
			this.relayout();

			int labelId = StringIds.BTN_GO;
			switch(this.mode.ordinal()) {
				case 1:
					labelId = StringIds.BTN_ADD;
				case 2:
				default:
					UiUtil.post(new DelayedTask(labelId, 0, this));
			}
		}
	}
	
	@Override
	public final void onTextChanged(CustEditText sender, String newValue) {
	}
	
	@Override
	public final void onEditorAction(CustEditText sender) {
	}
	
	@Override
	public final void onFocusLost(CustEditText sender) {
	}
	
	@Override
	public final void onFocusGained(CustEditText sender) {
	}
	
	@Override
	public final void onInputCleared(CustEditText sender) {
		// The code is emptied before the change notice and onClear, so both see an empty code.
		this.stockCode.delete(0, this.stockCode.length());
		this.notifyCodeChanged();
		Fragment callback = this.listener;
		if(callback != null) {
			((PadCallback)callback).onClear();
		}

	}
	
	/**
	 * Always clears the old code. The new code is appended only when f_2.isNullOrEmpty returns false, and a
	 * relayout follows before the change notification is posted.
	 */
	public void setStockCode(String newCode) {
		// The old code is removed first, so a null or empty newCode leaves the pad empty rather
		// than keeping the previous code.
		if(this.stockCode.length() > 0) {
			this.stockCode.delete(0, this.stockCode.length());
		}

		if(!f_2.isNullOrEmpty(newCode)) {
			this.stockCode.append(newCode);
		}

		this.relayout();
		this.notifyCodeChanged();
	}
	
	public final void notifyCodeChanged() {
		UiUtil.post(new ViewActionRunnable(13, this));
	}

	public final void relayout() {
		// Example with the defaults (useFlatLayout true, both size flags false, displayType 0,
		// mode Go): extraRowVisible false, compact true, weightSum 1, heightSum 3, rowSpan 2,
		// hRatio 2. With showHalfSize and showExtraRow both true and a mode other than Add:
		// extraRowVisible true, weightSum 3, heightSum 4, rowSpan 3, hRatio 1.
		boolean extraRowVisible = this.mode != PadAction.Add && (showHalfSize || showExtraRow);
		boolean compact = useFlatLayout && this.displayType != 1;
		float weightSum = showHalfSize ? 2.0F : 1.0F;
		if(showExtraRow) {
			++weightSum;
		}
		float heightSum = 3.0F;
		if(compact && extraRowVisible) {
			heightSum = 4.0F;
		}
		// In compact form one unit of the height sum is taken off before the ratio is formed.
		float rowSpan = heightSum - (float)(compact ? 1 : 0);
		float hRatio = rowSpan / weightSum;
		// The computed values are handed to a posted StockPadUpdate rather than applied here.
		UiUtil.post(new StockPadUpdate(this, heightSum, compact, extraRowVisible, rowSpan, hRatio));
	}

	/** Empties the typed code (the workspace menu shows the pad fresh each time). */
	public final void resetInput() {
		this.stockCode.delete(0, this.stockCode.length());
		if(this.controls.stockEdit != null) {
			this.controls.stockEdit.setText("");
		}
	}

	/** Shows the current code and mode again. */
	public final void refreshValues() {
		refreshModeButton();
		notifyCodeChanged();
	}

	/** Lays the key rows out again for the current mode and flags. */
	public final void refreshLayout() {
		relayout();
	}

	/** The language changed: the pad's labels are set again. */
	public final void refreshLanguage() {
		refreshModeButton();
	}
}
