/*
 * Feeds an expandable confirmation list from groups, each an ArrayList of ConfirmField. The first
 * entry of a group is its header and the rest are its children. setTickets replaces the groups
 * under a lock on tickets, recounts every field and reloads. The view methods read the needed
 * field under that lock, then bind a TicketConfirmRow outside it, reusing the row found in
 * convertView's tag. Fields with sourceType 1 are bound to the shared otpRequest and all others to
 * null. getItem and getItemViewType walk the groups as one flat sequence of fields.
 */
package app.rightsub2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.data2.QuoteField;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.message.OtpRequest;
import com.taltelin.mobilecore.customctrl.CustListView;
import tradehistory.UiUpdateTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TicketListAdapter extends BaseListAdapter {
	/**
	 * Holds ArrayLists of ConfirmField; setTickets and the lookup methods lock on this list.
	 */
	public final ArrayList tickets = new ArrayList();

	/**
	 * Bound to every field whose sourceType is 1.
	 */
	public OtpRequest otpRequest = null;
	/**
	 * Total number of fields in all groups, headers included; groups of sizes 3 and 2 give 5.
	 */
	public int count = 0;

	public TicketListAdapter(Activity anActivity, CustListView listView) {
		super(anActivity, listView);
	}

	public final void setTickets(ArrayList list) {
		synchronized (tickets) {
			tickets.clear();
			// A null or empty list leaves no groups, and count then becomes 0.
			if (list != null && list.size() > 0) {
				tickets.addAll(list);
			}
		}
		count = 0;
		synchronized (tickets) {
			final Iterator iter = tickets.iterator();
			while (iter.hasNext()) {
				final ArrayList ticket = (ArrayList) iter.next();
				count += ticket.size();
			}
		}
		reloadData();
	}

	@Override
	public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		OtpRequest otpRequest = null;
		String label = "";
		QuoteField fieldType = QuoteField.None;
		ConfirmField item = null;
		synchronized (tickets) {
			if (groupPosition < tickets.size()) {
				// Entry 0 is the header; an out-of-range group, or an empty one, gives a blank
				// header row.
				final ArrayList secondary = new ArrayList((Collection) tickets.get(groupPosition));
				if (secondary.size() > 0) {
					item = (ConfirmField) secondary.get(0);
				}
			}
		}
		label = item != null ? item.label : "";
		fieldType = item != null ? item.fieldType : QuoteField.None;
		final int offset = item != null ? item.sourceType : 0;
		// Only sourceType 1 gets the OtpRequest; a missing field takes 0 and binds null.
		switch (offset) {
			case 1: {
				otpRequest = this.otpRequest;
				break;
			}
		}

		TicketConfirmRow holder = null;
		if (convertView != null) {
			holder = (TicketConfirmRow) convertView.getTag();
		}
		// Without a tagged convertView, a new header row is made and its inflated container
		// becomes the returned view.
		if (holder == null) {
			holder = new TicketConfirmRow(activity, parent, true);
			convertView = (ViewGroup) holder.viewHolder.c;
		}
		// Always binds enabled, then applies the current language and color theme from config.
		holder.bind(otpRequest, label, fieldType, true);
		final AppConfig appConfig = config;
		if (holder.currency != appConfig.language) {
			holder.currency = appConfig.language;
		}
		holder.applyStyle(appConfig.colorTheme);
		// Header rows are fixed at 38 dp.
		convertView.getLayoutParams().height = UiUtil.dpToPx(38);
		return convertView;
	}

	@Override
	public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
		OtpRequest otpRequest = null;
		String label = "";
		QuoteField fieldType = QuoteField.None;
		ConfirmField item = null;
		synchronized (tickets) {
			if (groupPosition < tickets.size()) {
				final ArrayList secondary = new ArrayList((Collection) tickets.get(groupPosition));
				// Child n is entry n + 1 because the header takes entry 0; child 0 of [h, a, b] is
				// a.
				if (childPosition + 1 < secondary.size()) {
					item = (ConfirmField) secondary.get(childPosition + 1);
				}
			}
		}
		label = item != null ? item.label : "";
		fieldType = item != null ? item.fieldType : QuoteField.None;
		final int offset = item != null ? item.sourceType : 0;
		switch (offset) {
			case 1: {
				otpRequest = this.otpRequest;
				break;
			}
		}

		TicketConfirmRow holder = null;
		if (convertView != null) {
			holder = (TicketConfirmRow) convertView.getTag();
		}
		if (holder == null) {
			holder = new TicketConfirmRow(activity, parent, false);
			convertView = (ViewGroup) holder.viewHolder.c;
		}
		holder.bind(otpRequest, label, fieldType, true);
		final AppConfig appConfig = config;
		if (holder.currency != appConfig.language) {
			holder.currency = appConfig.language;
		}
		holder.applyStyle(appConfig.colorTheme);
		// Only child 2 of group 1, and only for Vietnamese, gets the extra UI task and a 48 dp
		// height; other children keep their layout height.
		if (groupPosition == 1 && childPosition == 2 && config.language == Language.Vietnam) {
			UiUtil.runOnUi(new UiUpdateTask(3, 1, holder), holder.activity);
			convertView.getLayoutParams().height = UiUtil.dpToPx(48);
		}
		return convertView;
	}

	@Override
	public final void recycleView(Object view) {
		// Recycled rows are rebound disabled, so bind posts nothing and applyStyle returns early.
		if (view instanceof TicketConfirmRow) {
			((TicketConfirmRow) view).bind(null, "", QuoteField.None, false);
		}
	}

	@Override
	public final int getGroupCount() {
		return tickets.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		int count = 0;
		synchronized (tickets) {
			if (groupPosition < tickets.size()) {
				count = ((ArrayList) tickets.get(groupPosition)).size() - 1;
			}
		}
		// An empty group would give -1, which is clamped to 0 children.
		return count >= 0 ? count : 0;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		synchronized (tickets) {
			ConfirmField item = null;
			final Iterator iterator = tickets.iterator();
			while (iterator.hasNext()) {
				final ArrayList secondary = (ArrayList) iterator.next();
				// Positions count fields across groups in order: with sizes 3 and 2, position 4
				// becomes index 1 of the second group. Positions past the end return null.
				if (position < secondary.size()) {
					item = (ConfirmField) secondary.get(position);
					break;
				} else {
					position -= secondary.size();
				}
			}
			return item;
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int type) {
		synchronized (tickets) {
			final Iterator iterator = tickets.iterator();
			int count = -1;
			while (iterator.hasNext()) {
				final ArrayList secondary = (ArrayList) iterator.next();
				// With sizes 3 and 2, position 3 reduces to 0 at the second group's header and
				// also returns 0; positions past the end return -1.
				if (type == 0) {
					count = 0;
					break;
				} else if (type < secondary.size()) {
					// a price row resets the result, any other row is type 1
					count = ((ConfirmField) secondary.get(type)).fieldType == QuoteField.Price ? -1 : 1;
					break;
				} else {
					type -= secondary.size();
				}
			}
			return count;
		}
	}
}
