/*
 * Updating overlay: inflates a layout with a progress label and bar and sets a touch listener on
 * the whole view. The setters change the label's text or colour, ignoring 0 or null arguments.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui6.TouchHandler;
import app.res.LayoutIds;
import app.res.ViewIds;

public class UCUpdatingView extends RelativeLayout {
	public final TouchHandler touchListener = new TouchHandler(2, this);
	
	public TextView labelView;
	
	/**
	 * Both constructors run init, so the overlay behaves the same whether built in code or from
	 * XML.
	 */
	public UCUpdatingView(Activity activity) {
		super(activity);
		this.init(activity);
	}
	
	public UCUpdatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	public final void init(Context context) {
		((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutIds.uc_updating_view, this, true);
		this.labelView = (TextView)this.findViewById(ViewIds.lbl_updateProgress);
		ProgressBar progBar = (ProgressBar)this.findViewById(ViewIds.viewProgressBar);
		// The listener is attached to the whole overlay rather than to a child view.
		this.setOnTouchListener(this.touchListener);
	}
	
	public void setLabel(int labelId) {
		// A resource id of 0 is ignored and the current text is kept.
		if(this.labelView != null && labelId != 0) {
			this.labelView.setText(labelId);
		}

	}
	
	public void setLabel(String label) {
		if(this.labelView != null && label != null) {
			this.labelView.setText(label);
		}

	}
	
	public void setLabelColor(int color) {
		// A colour of 0, which is fully transparent black, is ignored and the current colour is
		// kept.
		if(this.labelView != null && color != 0) {
			this.labelView.setTextColor(color);
		}

	}
}
