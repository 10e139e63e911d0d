/*
 * Header row of an options table with captions for last, bid, ask, volume, position and open
 * interest. onState picks the background and one text colour from pendingFlag, and onAction fills
 * the captions with localized strings from UiUtil.label, skipping any label the layout lacks.
 */
package options;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.base.ListCellHolder;

import app.summary.SummaryViews;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.data2.ColorTheme;

import app.text.UiUtil;

import app.lang.Language;

public final class SummaryHolder extends ListCellHolder {
	public final SummaryViews views = new SummaryViews((Object) null);

	public SummaryHolder(View itemView) {
		super(itemView);

		views.c = (TextView) itemView.findViewById(ViewIds.lbl_Last);
		views.b = (TextView) itemView.findViewById(ViewIds.lbl_Ask);
		views.a = (TextView) itemView.findViewById(ViewIds.lbl_Bid);
		// This turnover label e later receives the volume caption in onAction.
		views.e = (TextView) itemView.findViewById(ViewIds.lbl_Tover);
		views.d = (TextView) itemView.findViewById(ViewIds.lbl_Position);
		views.h = (TextView) itemView.findViewById(ViewIds.lbl_OI);

		views.f = (RelativeLayout) itemView.findViewById(ViewIds.panel_Left);
		views.g = (RelativeLayout) itemView.findViewById(ViewIds.panel_Right);
	}

	@Override
	public void onState(ColorTheme sender) {
		int color;

		// With pendingFlag set the row gets the flat options-header colour; otherwise the purple
		// title drawable.
		if (pendingFlag) {
			if (cellView != null) {
				cellView.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_TABLE_HEADER_OPTIONS));
			}
		} else {
			if (cellView != null) {
				cellView.setBackgroundResource(DrawableIds.bg_title_purple);
			}
		}

		// Text colour follows the same flag: the table-title colour when set, white when clear.
		color = UiUtil.color(pendingFlag ? ColorIds.FGCOLOR_TABLE_TITLE : ColorIds.FGCOLOR_TEXT_WHITE);

		if (views.c != null) {
			views.c.setTextColor(color);
		}

		if (views.a != null) {
			views.a.setTextColor(color);
		}

		if (views.b != null) {
			views.b.setTextColor(color);
		}

		if (views.e != null) {
			views.e.setTextColor(color);
		}

		if (views.d != null) {
			views.d.setTextColor(color);
		}

		if (views.h != null) {
			views.h.setTextColor(color);
		}
	}

	@Override
	public void onAction(Language sender) {
		if (views.c != null) {
			// Captions are reread on every onAction call, so a language change relabels the header
			// without rebuilding it.
			views.c.setText(UiUtil.label(StringIds.LBL_LAST));
		}

		if (views.a != null) {
			views.a.setText(UiUtil.label(StringIds.LBL_BID));
		}

		if (views.b != null) {
			views.b.setText(UiUtil.label(StringIds.LBL_ASK));
		}

		if (views.e != null) {
			views.e.setText(UiUtil.label(StringIds.LBL_VOLUME));
		}

		if (views.d != null) {
			views.d.setText(UiUtil.label(StringIds.LBL_POSITION));
		}

		if (views.h != null) {
			views.h.setText(UiUtil.label(StringIds.LBL_OI));
		}
	}
}
