/*
 * Shows a drop-down of three mode buttons with labels and two horizontal separators, and hands the
 * chosen row style to the watchlist fragment held in listener. The constructor inflates the layout
 * into this view and gives each button it finds a click listener built with this view.
 * onModeClicked reads the mode from the tapped view's String tag, stores it on the fragment,
 * closes the menu and has the fragment rebuild its columns, sort column and table. Attaching to a
 * window applies sizes, colours and a content refresh.
 */
package com.taltelin.mobilecore.mxworkspace.watchlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.click.RoutedClickListener;
import app.ui.click.ViewClickListener;
import app.ui.click.ViewHolderRefs;
import app.util.ByteUtils;
import app.dispatch.DispatchRunnable;
import app.ui5.ViewClickHandler;
import app.home.TabModeUpdater;
import app.lang.Language;
import app.quote2.TableRefreshTask;
import app.quote2.WatchlistFragment;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.data2.ColorTheme;
import app.ui.binding.BaseAdView;
import app.text.UiUtil;

public class UCWatchlistSelectView extends BaseAdView {
	public static final int MODE_DEFAULT = 0;
	/**
	 * Fragment that receives the selected mode; while it is null, a click parses the tag but
	 * changes nothing.
	 */
	public WatchlistFragment listener;
	public final ViewHolderRefs views = new ViewHolderRefs((Object) null);
	public int mode = 0;

	public UCWatchlistSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.uc_watchlist_select_view, this, true);
		this.views.buttonA = (RelativeLayout)view.findViewById(ViewIds.btnModeA);
		this.views.buttonB = (RelativeLayout)view.findViewById(ViewIds.btnModeB);
		this.views.buttonC = (RelativeLayout)view.findViewById(ViewIds.btnModeC);
		this.views.labelA = (TextView)view.findViewById(ViewIds.lblModeA);
		this.views.labelB = (TextView)view.findViewById(ViewIds.lblModeB);
		this.views.labelC = (TextView)view.findViewById(ViewIds.lblModeC);
		views.separator1 = view.findViewById(ViewIds.viewSepH1);
		views.separator2 = view.findViewById(ViewIds.viewSepH2);
		// findViewById returns null when the layout has no view with that id, so a missing button
		// simply gets no listener.
		if (views.buttonA != null) {
			this.views.buttonA.setOnClickListener(new ViewClickListener(6, this));
		}
		if (views.buttonB != null) {
			this.views.buttonB.setOnClickListener(new ViewClickHandler(6, this));
		}
		if (views.buttonC != null) {
			this.views.buttonC.setOnClickListener(new RoutedClickListener(5, this));
		}
	}

	public final void onModeClicked(View view) {
		Object tag = view.getTag();
		if (tag instanceof String) {
			// A tag that is not a String is ignored; the tag text becomes the new row style.
			int mode = ByteUtils.parseInt(0, (String)tag, false);
			if (this.listener != null) {
				this.listener.rowStyle = mode;
				UiUtil.runOnUi(new DispatchRunnable(17, this.listener));
				this.listener.showSelectMenu(this, false);
				WatchlistFragment fragment = this.listener;
				// rowStyle is written before this because resolveSortColumn is given the new
				// style, and the table refresh is queued only after the columns and sort column
				// match it.
				fragment.buildColumnOptions();
				fragment.sortColumn = fragment.resolveSortColumn(fragment.rowStyle);
				UiUtil.runOnUi(new TableRefreshTask(this.listener, 0));
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		Language language = uiSettings.language;
		// Metrics come before colours and content; applyColors and refreshContent each call
		// refreshMetrics again, so it runs three times per attach.
		this.refreshMetrics();
		this.applyColors(uiSettings.colorTheme);
		this.refreshContent();
	}

	/**
	 * Posts a refresh of the view and reapplies the button metrics.
	 */
	@Override
	public final void refreshContent() {
		UiUtil.runOnUi(new ViewRefreshTask(7, this));
		this.refreshMetrics();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Both sizes scale the same base of 25, and both text colours are looked up again on every
	 * call, so a single TabModeUpdater posted to the UI thread gets current values.
	 */
	public final void refreshMetrics() {
		int n = UiUtil.scaleSize(25);
		int n2 = UiUtil.scaleSize(25);
		int n3 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		int n4 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_HL);
		UiUtil.runOnUi(new TabModeUpdater(this, n4, n3, n, n2));
	}

	public final void applyColors(ColorTheme colorTheme) {
		// The two separators share one border colour and are null-checked because the layout may
		// lack them; refreshMetrics at the end reapplies the text colours as well.
		this.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_DROPDOWN));
		int bkgColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
		ViewHolderRefs views = this.views;
		View viewSepH1 = views.separator1;
		if (viewSepH1 != null) {
			viewSepH1.setBackgroundColor(bkgColor);
		}
		View viewSepH2 = views.separator2;
		if (viewSepH2 != null) {
			viewSepH2.setBackgroundColor(bkgColor);
		}
		bkgColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);
		android.support.v4.media.session.h_2.setStateBackgroundColor(views.buttonA, bkgColor, 2);
		android.support.v4.media.session.h_2.setStateBackgroundColor(views.buttonB, bkgColor, 2);
		android.support.v4.media.session.h_2.setStateBackgroundColor(views.buttonC, bkgColor, 2);
		this.refreshMetrics();
	}
}
