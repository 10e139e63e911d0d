/*
 * Updates zoom-related controls of a WorkspaceFragment when run. Action 0 sets the icon and
 * visibility of the zoom and menu buttons held in the owner's viewHolder. Any other action treats
 * the owner as an OrderTicketFragment and toggles its tab image and tab view.
 */
package app.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.quote.list.OrderTicketFragment;
import app.res.ColorIds;
import app.text.UiUtil;

public final class ZoomButtonUpdater implements Runnable {
	public final WorkspaceFragment owner;
	public final boolean zoomEnabled, visibleFlag, hiddenFlag;
	public final int action;

	public ZoomButtonUpdater(WorkspaceFragment owner, boolean zoomEnabled, boolean visibleFlag, boolean hiddenFlag, int action) {
		this.action = action;
		this.owner = owner;
		this.zoomEnabled = zoomEnabled;
		this.visibleFlag = visibleFlag;
		this.hiddenFlag = hiddenFlag;
	}

	@Override
	public final void run() {
		switch (this.action) {
			default: {
				// For every action other than 0, the owner must be an OrderTicketFragment, or this
				// cast throws ClassCastException.
				OrderTicketFragment ctrl = (OrderTicketFragment) this.owner;

				ImageView imgView = ctrl.views.tabImage;
				// The tab image and the tab view share one gate: sAutoRefresh off or zoom enabled,
				// and hiddenFlag false. visibleFlag then picks which one shows, so at most one is
				// visible. For example, sAutoRefresh on with zoom disabled hides both. INVISIBLE
				// keeps their layout space.
				if (imgView != null) imgView.setVisibility((WorkspaceFragment.sAutoRefresh == false || this.zoomEnabled == true) && this.visibleFlag == true && this.hiddenFlag == false ? View.VISIBLE : View.INVISIBLE);

				View tabView = ctrl.views.tabView;
				if (tabView != null) tabView.setVisibility((WorkspaceFragment.sAutoRefresh == false || this.zoomEnabled == true) && this.visibleFlag == false && this.hiddenFlag == false ? View.VISIBLE : View.INVISIBLE);
				break;
			}

			case 0:
				RowHolder viewHolder = this.owner.viewHolder;

				ImageButton zoomBtn = (ImageButton) viewHolder.valueView;
				if (zoomBtn != null) {
					// zoomEnabled selects the zoom-in icon, otherwise the zoom-out icon. The menu
					// button below is shown exactly when hiddenFlag is true.
					int imgId = this.zoomEnabled ? ColorIds.DRAW_BTN_ZOOM_IN : ColorIds.DRAW_BTN_ZOOM_OUT;
					zoomBtn.setVisibility(this.visibleFlag ? View.VISIBLE : View.INVISIBLE);
					zoomBtn.setImageResource(UiUtil.getDrawableId(imgId));
				}

				ImageButton menuBtn = (ImageButton) viewHolder.extraView;
				if (menuBtn != null) {
					menuBtn.setVisibility(this.hiddenFlag ? View.VISIBLE : View.INVISIBLE);
					menuBtn.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_WSMENU));
				}
				break;
		}
	}
}
