/*
 * Quantity entry keypad, built the same way as the price pad. Its digit list holds 0 to 9 and the
 * 00 key, where the price pad holds the point key. The back, confirm and cancel keys are kept in
 * named fields of a ControlButtons holder. Digit and back keys share one listener, and confirm and
 * cancel share another. applyTheme and refreshTheme both run updateBackground, which repaints the
 * keys and gives the control keys their pictures again.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import holders.ControlButtons;
import app.ui4.ClickDispatcher;
import app.login.WorkspaceFragment;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class QtyPadView extends LinearLayout {
	public WorkspaceFragment listener;
	
	public final ControlButtons controls = new ControlButtons();
	/**
	 * Holds eleven buttons in the order of digitKeyIds: index 0 to 9 are the digits and index 10
	 * is the 00 key.
	 */
	public final ArrayList digitButtons = new ArrayList();
	/**
	 * Shared by every digit key and the back key.
	 */
	public final ClickDispatcher digitListener = new ClickDispatcher(10, this);
	
	public String input = "";
	public String pendingInput = "";
	/**
	 * Shared by the confirm and cancel keys.
	 */
	public final ClickActionListener actionListener = new ClickActionListener(10, this);
	
	public QtyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = null;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		// Inflated straight into this view, so the lookups below search the pad's own children.
		// Each id must exist, since the results are used without a null check.
		inflater.inflate(LayoutIds.qty_pad_view, this, true);
		
		int[] digitKeyIds = new int[] {
			ViewIds.keypad_btn0, ViewIds.keypad_btn1, ViewIds.keypad_btn2, 
			ViewIds.keypad_btn3, ViewIds.keypad_btn4, ViewIds.keypad_btn5, 
			ViewIds.keypad_btn6, ViewIds.keypad_btn7, ViewIds.keypad_btn8, 
			ViewIds.keypad_btn9, ViewIds.keypad_btn_zero
		};
		
		for(int i = 0; i < digitKeyIds.length; i++) {
			view = (Button)findViewById(digitKeyIds[i]);
			view.setOnClickListener(this.digitListener);
			this.digitButtons.add(view);
		}
		
		// The back key is wired to the digit listener rather than the action listener, so its
		// presses arrive with the digit presses.
		this.controls.backButton = (ImageButton)findViewById(ViewIds.keypad_btn_back);
		this.controls.backButton.setOnClickListener(this.digitListener);
		this.controls.confirmButton = (ImageButton)findViewById(ViewIds.btn_Confirm);
		this.controls.confirmButton.setOnClickListener(this.actionListener);
		this.controls.cancelButton = (ImageButton)findViewById(ViewIds.btn_Cancel);
		this.controls.cancelButton.setOnClickListener(this.actionListener);
	}
	
	/**
	 * Re-resolves the pad-key drawable and applies it to the eleven digit keys and the back key.
	 * Confirm, cancel and the point key take the theme's own ground.
	 */
	public final void updateBackground() {
		Iterator iterator = this.digitButtons.iterator();
		
		while(iterator.hasNext()) {
			Button button = (Button)iterator.next();
			// The drawable is resolved per button, which picks up the drawable the current theme
			// maps to the pad-key colour id.
			button.setBackgroundResource(UiUtil.getDrawableResId(ColorIds.DRAW_BTN_PADKEY));
		}

		this.controls.backButton.setBackgroundResource(UiUtil.getDrawableResId(ColorIds.DRAW_BTN_PADKEY));
		// The pictures and the theme's own grounds were taken when the pad was built: a look picked since gives them its own.
		this.controls.backButton.setImageResource(DrawableIds.keypad_key_back);
		UiUtil.restyleKey(this.controls.cancelButton, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_cancel);
		UiUtil.restyleKey(this.controls.confirmButton, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_confirm);
		// Here the point key is the one left on the theme's plain button style, the reverse of the
		// price pad, where the point key is a digit key.
		UiUtil.restyleKey(findViewById(ViewIds.keypad_btn_pt), android.R.attr.buttonStyle, 0);
	}

	/** Restyles the keys for the current theme (the same as updateBackground). */
	public final void applyTheme() {
		updateBackground();
	}

	public final void refreshTheme() {
		// Same effect as applyTheme.
		updateBackground();
	}
}
