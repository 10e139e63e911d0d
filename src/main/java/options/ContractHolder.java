/*
 * Row holder for a contract header cell with a contract label and an exercise-price label; onState
 * colours both labels and the cell background from the theme according to pendingFlag, and
 * onAction does nothing.
 */
package options;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.PanelViewRefs;

import app.ui.base.ListCellHolder;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ViewIds;

import app.data2.ColorTheme;

import app.text.UiUtil;

import app.lang.Language;

public final class ContractHolder extends ListCellHolder {
	public final PanelViewRefs views = new PanelViewRefs((Object) null);

	public ContractHolder(View itemView) {
		super(itemView);

		views.a = (TextView) itemView.findViewById(ViewIds.lbl_Contract);
		views.b = (TextView) itemView.findViewById(ViewIds.lbl_ExPrice);
	}

	@Override
	public void onState(ColorTheme sender) {
		// Both labels share one colour: the table-title colour while pendingFlag is set, white
		// otherwise.
		int color = UiUtil.color(pendingFlag ? ColorIds.FGCOLOR_TABLE_TITLE : ColorIds.FGCOLOR_TEXT_WHITE);

		if (views.a != null) {
			((TextView) views.a).setTextColor(color);
		}

		if (views.b != null) {
			((TextView) views.b).setTextColor(color);
		}

		if (cellView != null) {
			// A set flag gives a flat header colour; a clear flag gives the orange title drawable.
			if (pendingFlag) {
				cellView.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_TABLE_HEADER_CONTRACT));
			} else {
				cellView.setBackgroundResource(DrawableIds.bg_title_orange);
			}
		}
	}

	@Override
	public void onAction(Language sender) {
	}
}
