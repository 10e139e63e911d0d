/*
 * Hosts one of several index and info-bar layouts, picked by a display type, and keeps references
 * to its labels so later calls can fill and style them. setDisplayType inflates the layout and
 * caches each child it looks up in widgets. setCaptions, updateValueLabel, updateLayout and
 * applyTextColors then work only on those cached references. A layout that lacks a looked-up id
 * leaves that reference null, so every later method checks before use. updateValueLabel does not
 * touch the views itself: it hands a ViewUpdater to UiUtil.postToView.
 */
package app.quote.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;

public final class IndexPriceChgView extends RelativeLayout {

	/**
	 * Stays null when the constructor receives null. setDisplayType calls getSystemService on it,
	 * so it must be set before the first valid display type is applied.
	 */
	public Activity activity = null;
	/**
	 * Holds the child references for the current layout and is refilled on each re-inflation. Any
	 * of them is null when the inflated layout lacks that id.
	 */
	public final ViewRefs widgets = new ViewRefs();

	public boolean hidden = false;
	/**
	 * Read by updateValueLabel. True shows the PT brackets and value with the LBL_VALUE_PT
	 * caption; false hides them but keeps their space, and uses LBL_TOVER.
	 */
	public boolean visible = true;
	/**
	 * Integer.MIN_VALUE lies outside 0 to 12, so the first valid setDisplayType call always
	 * differs from it and inflates a layout.
	 */
	public int displayType = Integer.MIN_VALUE;

	/**
	 * Constructor
	 */
	public IndexPriceChgView(Activity activity) {
		super(activity);
		// An Activity-typed argument fails this test only when it is null, which leaves the field
		// null.
		if (activity instanceof Activity) {
			this.activity = activity;
		}
	}

	/**
	 * Set display type to be used in inflating view
	 */
	public void setDisplayType(int type) {
		// Values outside 0 to 12 are ignored, and the current layout and references are kept.
		if ((type < 0) || (type > 12)) {
			return;
		}
		// The layout is inflated again only when the type changes. Types 6 and 12 use the same
		// layout but still count as different, so switching from 12 to 6 inflates again.
		if (this.displayType != type) {
			this.displayType = type;
			// Clears the previous layout first; otherwise the new one would be stacked beside it
			// inside this RelativeLayout.
			removeAllViews();
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int viewId = LayoutIds.uc_index_price_chg_view;
			// Type 0, and any value without a case, keeps the default index price change layout
			// set above.
			switch (this.displayType) {
			case 1:
				viewId = LayoutIds.uc_index_price_chg_pd_view;
				break;
			case 2:
				viewId = LayoutIds.uc_index_turnover_view;
				break;
			case 3:
				viewId = LayoutIds.uc_infobar_share_a_view;
				break;
			case 4:
				viewId = LayoutIds.uc_ic_price_chg_view;
				break;
			case 5:
				viewId = LayoutIds.uc_index_price_chg_mini_view;
				break;
			case 6:
			case 12:
				viewId = LayoutIds.uc_index_price_chg_pd_mini_view;
				break;
			case 7:
				viewId = LayoutIds.uc_index_turnover_mini_view;
				break;
			case 8:
				viewId = LayoutIds.uc_infobar_share_a_mini_view;
				break;
			case 9:
				viewId = LayoutIds.uc_infobar_vn_view;
				break;
			case 10:
				viewId = LayoutIds.uc_infobar_compact_vn_view;
				break;
			case 11:
				viewId = LayoutIds.uc_infobar_pd_vn_view;
				break;
			}
			// attachToRoot true adds the inflated tree as children of this view, which is what
			// lets the findViewById calls below find them.
			inflater.inflate(viewId, this, true);

			// Cache initial refs
			widgets.ptValVolContainer = (RelativeLayout)this.findViewById(ViewIds.container_PT_Val_Vol);
			widgets.afeEstContainer = (RelativeLayout)this.findViewById(ViewIds.container_AFEEst);
			widgets.valName = (TextView) this.findViewById(ViewIds.lblVal_Name);
			widgets.capVal = (TextView) this.findViewById(ViewIds.lblCap_Val);
			widgets.capVol = (TextView) this.findViewById(ViewIds.lblCap_Vol);
			widgets.capPtOpen = (TextView) this.findViewById(ViewIds.lblCap_PT_OpenBracket);
			widgets.capPtClose = (TextView) this.findViewById(ViewIds.lblCap_PT_CloseBracket);
			widgets.capVolume = (TextView) this.findViewById(ViewIds.lblCap_Volume);
			widgets.capAfeEst = (TextView) this.findViewById(ViewIds.lblCap_AFEEst);
			widgets.valNominal = (TextView) this.findViewById(ViewIds.lblVal_Nominal);
			widgets.valNetChg = (TextView) this.findViewById(ViewIds.lblVal_NetChg);
			widgets.valPctChg = (TextView) this.findViewById(ViewIds.lblVal_PctChg);
			widgets.capPctOpen = (TextView) this.findViewById(ViewIds.lblCap_PctChg_OpenBracket);
			widgets.capPctClose = (TextView) this.findViewById(ViewIds.lblCap_PctChg_CloseBracket);
			widgets.valTurnover = (TextView) this.findViewById(ViewIds.lblVal_Turnover);
			widgets.valWTover = (TextView) this.findViewById(ViewIds.lblVal_WTover);
			widgets.valVolume = (TextView) this.findViewById(ViewIds.lblVal_Volume);
			widgets.valFVolume = (TextView) this.findViewById(ViewIds.lblVal_FVolume);
			widgets.valPtValue = (TextView) this.findViewById(ViewIds.lblVal_PT_Value);
			widgets.valPtVolume = (TextView) this.findViewById(ViewIds.lblVal_PT_Volume);
			widgets.valAfeEstNominal = (TextView) this.findViewById(ViewIds.lblVal_AFEEst_Nominal);
			widgets.valAfeEstNetChg = (TextView) this.findViewById(ViewIds.lblVal_AFEEst_NetChg);
			widgets.valAfeEstPctChg = (TextView) this.findViewById(ViewIds.lblVal_AFEEst_PctChg);
			widgets.capAfeEstPctOpen = (TextView) this.findViewById(ViewIds.lblCap_AFEEst_PctChg_OpenBracket);
			widgets.capAfeEstPctClose = (TextView) this.findViewById(ViewIds.lblCap_AFEEst_PctChg_CloseBracket);
			widgets.capPdOpen = (TextView) this.findViewById(ViewIds.lblCap_PD_OpenBracket);
			widgets.capPdClose = (TextView) this.findViewById(ViewIds.lblCap_PD_CloseBracket);
			widgets.arrowImage = (ImageView) this.findViewById(ViewIds.img_Arrow);
			widgets.afeEstArrowImage = (ImageView) this.findViewById(ViewIds.img_AFEEst_Arrow);
			widgets.valPd = (TextView) this.findViewById(ViewIds.lblVal_PD);
			widgets.capRemain = (TextView) this.findViewById(ViewIds.lblCap_Remain);
			widgets.capUsed = (TextView) this.findViewById(ViewIds.lblCap_Used);
			widgets.capOpenBracket = (TextView) this.findViewById(ViewIds.lblCap_Open_Bracket);
			widgets.capCloseBracket = (TextView) this.findViewById(ViewIds.lblCap_Close_Bracket);
			widgets.valRemain = (TextView) this.findViewById(ViewIds.lblVal_Remain);
			widgets.valUsed = (TextView) this.findViewById(ViewIds.lblVal_Used);
			widgets.valPctRemain = (TextView) this.findViewById(ViewIds.lblVal_PctRemain);
			// Runs after every lookup, so it sees the full set of references for the new layout.
			widgets.link();
		}
	}

	/** The percent change (with its brackets) shows; compact info bars hide it (updateLayout applies it). */
	public boolean showPercent = true;

	public void updateLayout() {
		// GONE, not INVISIBLE, so hidden percent labels give up their space in the layout.
		int vis = this.showPercent ? View.VISIBLE : View.GONE;
		View[] pctViews = {widgets.valPctChg, widgets.capPctOpen, widgets.capPctClose, widgets.valAfeEstPctChg,
				widgets.capAfeEstPctOpen, widgets.capAfeEstPctClose};
		for (View v : pctViews) {
			if (v != null) {
				v.setVisibility(vis);
			}
		}
	}

	/**
	 * Call this after setDisplayType, because the posted ViewUpdater reads the widgets cached for
	 * the current layout.
	 */
	public void updateValueLabel() {
		// INVISIBLE, unlike GONE, keeps the space of the hidden PT labels.
		int vis = this.visible ? View.VISIBLE : View.INVISIBLE;
		String txt = UiUtil.getString(this.visible ? StringIds.LBL_VALUE_PT : StringIds.LBL_TOVER);
		UiUtil.postToView(new ViewUpdater(this, vis, txt), this.activity);
	}

	/**
	 * Sets only the fixed captions that the current layout contains, then refreshes the value
	 * caption, which depends on visible.
	 */
	public void setCaptions() {
		if (widgets.capVolume != null) {
			widgets.capVolume.setText(StringIds.LBL_VOLUME);
		}
		if (widgets.capRemain != null) {
			widgets.capRemain.setText(StringIds.LBL_INFOBAR_REMAIN);
		}
		if (widgets.capVol != null) {
			widgets.capVol.setText(StringIds.LBL_VOLUME_PT);
		}
		updateValueLabel();
	}

	/**
	 * Gives the name label and every caption and bracket label the caption colour. Value labels
	 * are not touched here.
	 */
	public void applyTextColors() {
		// Text color
		int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
		if (widgets.valName != null) {
			widgets.valName.setTextColor(textColor);
		}
		if (widgets.capAfeEst != null) {
			widgets.capAfeEst.setTextColor(textColor);
		}
		if (widgets.capVal != null) {
			widgets.capVal.setTextColor(textColor);
		}
		if (widgets.capVol != null) {
			widgets.capVol.setTextColor(textColor);
		}
		if (widgets.capVolume != null) {
			widgets.capVolume.setTextColor(textColor);
		}
		if (widgets.capOpenBracket != null) {
			widgets.capOpenBracket.setTextColor(textColor);
		}
		if (widgets.capCloseBracket != null) {
			widgets.capCloseBracket.setTextColor(textColor);
		}
		if (widgets.capPtOpen != null) {
			widgets.capPtOpen.setTextColor(textColor);
		}
		if (widgets.capPtClose != null) {
			widgets.capPtClose.setTextColor(textColor);
		}
		if (widgets.capPdOpen != null) {
			widgets.capPdOpen.setTextColor(textColor);
		}
		if (widgets.capPdClose != null) {
			widgets.capPdClose.setTextColor(textColor);
		}
		if (widgets.capPctOpen != null) {
			widgets.capPctOpen.setTextColor(textColor);
		}
		if (widgets.capPctClose != null) {
			widgets.capPctClose.setTextColor(textColor);
		}
		if (widgets.capAfeEstPctOpen != null) {
			widgets.capAfeEstPctOpen.setTextColor(textColor);
		}
		if (widgets.capAfeEstPctClose != null) {
			widgets.capAfeEstPctClose.setTextColor(textColor);
		}
		if (widgets.capRemain != null) {
			widgets.capRemain.setTextColor(textColor);
		}
		if (widgets.capUsed != null) {
			widgets.capUsed.setTextColor(textColor);
		}
		// The AFE estimate container also gets the info bar background drawable, looked up through
		// UiUtil.getDrawableId.
		if (widgets.afeEstContainer != null) {
			int drawableId = UiUtil.getDrawableId(ColorIds.DRAW_BG_INFOBAR_AFEEST);
			widgets.afeEstContainer.setBackgroundResource(drawableId);
		}
	}
}
