/*
 * Price entry keypad. It inflates its layout into itself and wires the eleven digit and point
 * keys, plus the back key, to one shared click listener. Confirm and cancel go to a second
 * listener. The digit keys are kept in a list so updateBackground can repaint them. The back,
 * cancel and confirm keys sit in the controls holder as firstView, secondView and thirdView.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.callbacks.MultiClickListener;
import app.ui6.ClickDispatcher;
import app.login.WorkspaceFragment;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.widgets.ViewHolder3;

import java.util.ArrayList;
import java.util.Iterator;

public class PricePadView extends LinearLayout {
	public WorkspaceFragment listener;
	
	public final ViewHolder3 controls = new ViewHolder3(0);
	/**
	 * Filled by the constructor in key order 0 to 9 and then the point key, so it holds eleven
	 * buttons.
	 */
	public final ArrayList digitButtons = new ArrayList();
	/**
	 * One instance serves every digit key and the back key; confirm and cancel use actionListener
	 * instead.
	 */
	public final MultiClickListener digitListener = new MultiClickListener(8, this);
	
	public String input = "";
	public String pendingInput = "";
	public final ClickDispatcher actionListener = new ClickDispatcher(11, this);
	
	public PricePadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = null;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		// Attaching to this view lets the findViewById calls below find the keys. The layout must
		// hold every id used here, because none of those lookups is null-checked.
		inflater.inflate(LayoutIds.price_pad_view, this, true);
		
		int[] digitKeyIds = new int[] {
			ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, 
			ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, 
			ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, 
			ViewIds.keypad_btn9, ViewIds.keypad_btn_pt
		};
		
		// The loop follows digitKeyIds, so the list order matches the array: the digit 5 key lands
		// at index 5 and the point key at index 10.
		for(int i = 0; i < digitKeyIds.length; i++) {
			view = (Button)findViewById(digitKeyIds[i]);
			view.setOnClickListener(this.digitListener);
			this.digitButtons.add(view);
		}
		
		// The back key is a digit-listener key but is kept apart from digitButtons, so
		// updateBackground styles it separately.
		this.controls.firstView = (ImageButton)findViewById(ViewIds.keypad_btn_back);
		((ImageButton)this.controls.firstView).setOnClickListener(this.digitListener);
		this.controls.thirdView = (ImageButton)findViewById(ViewIds.btn_Confirm);
		((ImageButton)this.controls.thirdView).setOnClickListener(this.actionListener);
		this.controls.secondView = (ImageButton)findViewById(ViewIds.btn_Cancel);
		((ImageButton)this.controls.secondView).setOnClickListener(this.actionListener);
	}
	
	/**
	 * Re-resolves the pad-key drawable and applies it to every digit key, including the point key,
	 * and to the back key. Confirm, cancel and the 00 key take the theme's own ground.
	 */
	public final void updateBackground() {
		Iterator iterator = this.digitButtons.iterator();

		while(iterator.hasNext()) {
			Button button = (Button)iterator.next();
			// The drawable id is looked up again for each button, so every key gets whatever
			// pad-key drawable the current theme maps to.
			button.setBackgroundResource(UiUtil.getDrawableResId(ColorIds.DRAW_BTN_PADKEY));
		}

		((ImageButton)this.controls.firstView).setBackgroundResource(UiUtil.getDrawableResId(ColorIds.DRAW_BTN_PADKEY));
		// The pictures and the theme's own grounds were taken when the pad was built: a look picked since gives them its own.
		((ImageButton)this.controls.firstView).setImageResource(DrawableIds.keypad_key_back);
		UiUtil.restyleKey(this.controls.secondView, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_cancel);
		UiUtil.restyleKey(this.controls.thirdView, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_confirm);
		UiUtil.restyleKey(findViewById(ViewIds.keypad_btn_zero), android.R.attr.buttonStyle, 0);
	}

	/** Restyles the keys for the current theme (the same as updateBackground). */
	public final void applyTheme() {
		updateBackground();
	}

	/**
	 * Like applyTheme, this only re-runs updateBackground.
	 */
	public final void refreshTheme() {
		updateBackground();
	}
}
