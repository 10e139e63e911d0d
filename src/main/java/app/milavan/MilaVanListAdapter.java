/*
 * Feeds a sectioned list from two lists of groups, with header groups first and item groups after
 * them. Each group is a list of CashItem: the first entry describes the section header and the
 * remaining entries are its rows. A section index s maps to headerGroups[s] when s is below the
 * header count, otherwise to itemGroups[s − header count]. Header sections with content get a
 * MilaVanRowView bound to headerSource, and other sections become spacer views. Rows of header
 * groups bind to headerSource, rows of item groups to itemSource.
 */
package app.milavan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.account.AccountData;
import app.account.PositionData;
import app.table.BaseListAdapter;
import app.data2.QuoteField;
import app.quote.view.QueueUpdateTask;
import app.res.ColorIds;
import app.text.UiUtil;
import app.ui4.UiUpdateTask;
import app.views.RowViews;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

public final class MilaVanListAdapter extends BaseListAdapter {
	/**
	 * Each element is an ArrayList of CashItem, one list per section, with index 0 holding that
	 * section's header entry.
	 */
	public final ArrayList headerGroups = new ArrayList();
	public final ArrayList itemGroups = new ArrayList();

	public PositionData headerSource = null;
	public AccountData itemSource = null;
	/**
	 * Returned as-is by getCount rather than derived from the group lists.
	 */
	public int itemCount = 0;

	public final void setItems(ArrayList headerData, ArrayList itemData, boolean dataList) {
		// The group lists are not changed here; instead a QueueUpdateTask carrying the new data is
		// posted to the UI thread through the activity.
		UiUtil.runOnUiThread(new QueueUpdateTask(this, headerData, itemData, dataList, 1), this.activity);
	}

	@Override
	public final int getViewTypeCount() {
		return 3;
	}

	@Override
	public final int getItemViewType(int section) {
		return -1;
	}

	@Override
	public final int getTotalCount() {
		// The section count is header groups plus item groups, for example 2 + 3 = 5.
		int count = this.headerGroups.size();
		count += this.itemGroups.size();
		return count;
	}

	@Override
	public final int getCount() {
		return this.itemCount;
	}

	@Override
	public final Object getItem(int item) {
		return null;
	}

	@Override
	public final int getChildType(int section) {
		// Returns the number of rows in the section, which is its group size minus the header
		// entry: a group of 4 entries gives 3. A negative or out-of-range section, or a null or
		// empty group, gives 0.
		int num = 0;

		if (section >= 0) {
			int count1 = this.headerGroups.size();
			int count2 = this.itemGroups.size();
			if (section < count1 + count2) {
				if (section < this.headerGroups.size()) {
					ArrayList itemList1 = (ArrayList) this.headerGroups.get(section);
					if (itemList1 != null && itemList1.size() > 0) num = itemList1.size() - 1;
				}

				int offset = section - this.headerGroups.size();
				if (offset >= 0 && offset < this.itemGroups.size()) {
					ArrayList itemList2 = (ArrayList) this.itemGroups.get(offset);
					if (itemList2 != null && itemList2.size() > 0) num = itemList2.size() - 1;
				}
			}
		}

		return num;
	}

	@Override
	public final View getHeaderView(int section, View convertView, ViewGroup parent) {
		View v = convertView;
		boolean updated = false;

		// Header height is 10 dp, except for section 0, which gets 0 dp.
		int pad = 10;
		if (section == 0) pad = 0;

		int color = UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB);
		int transparentColor = UiUtil.getColor(ColorIds.TRANSPARANT);
		int disabledColor = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);

		int headerCount = this.headerGroups.size();

		CashItem item = null;

		if (section < headerCount) {
			ArrayList itemList = (ArrayList) this.headerGroups.get(section);
			if (itemList != null && itemList.size() > 0) item = (CashItem) itemList.get(0);

			// A real header is built only when f_2.isNullOrEmpty fails for the first entry's text or its field
			// is not QuoteField.None.
			if (item != null && (android.support.v4.media.f_2.isNullOrEmpty(item.text) == false || item.field != QuoteField.None)) {
				// convertView's tag must be a MilaVanRowView or null, as inflateHeader sets on its
				// root. Only the holder object is reused, because inflateHeader inflates a fresh
				// layout on every call.
				MilaVanRowView view = null;
				if (v != null) view = (MilaVanRowView) v.getTag();
				if (view == null) view = new MilaVanRowView(this.activity, parent);

				view.inflateHeader();
				view.bind(this.headerSource, item.text, item.field, true);

				// The view is bound before task 17 is posted. The returned view is the freshly
				// inflated root held in model.viewA.
				UiUtil.runOnUiThread(new UiUpdateTask(17, view), view.activity);
				v = (ViewGroup) view.model.viewA;
				updated = true;
			}
		}

		// otherwise a plain spacer row, with a separator line above the first item section
		if (updated == false) {
			// With 2 header groups, for example: section 0 is transparent and 0 dp high. Section 1
			// gets the header-sub color at 10 dp. Section 2, the first item section, is
			// transparent with a 1 dp separator bar. Later sections are transparent with no bar.
			boolean isItem = section >= headerCount;
			boolean isFirst = section - headerCount == 0;

			boolean isTopSection = section == 0;
			boolean hasHeader = this.headerGroups.size() > 0;

			if (isTopSection == true || isItem == true) color = transparentColor;
			// Integer.MIN_VALUE marks that no bar is drawn, so the bar appears only on the first
			// item section and only when header groups exist.
			if (isFirst == false || hasHeader == false) disabledColor = Integer.MIN_VALUE;

			// A new spacer is created on every call; convertView is not reused for spacers.
			v = new RelativeLayout(this.activity);

			if (color != Integer.MIN_VALUE) v.setBackgroundColor(color);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(pad)));

			if (disabledColor != Integer.MIN_VALUE) {
				RelativeLayout bar = new RelativeLayout(this.activity);
				bar.setBackgroundColor(disabledColor);
				bar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(1)));
				((RelativeLayout) v).addView(bar);
			}
		}

		return v;
	}

	@Override
	public final View getChildView(ViewGroup parent, View convertView, int section, int position) {
		int headerCount = this.headerGroups.size();

		boolean setHeader = section < headerCount;
		boolean setItem = section >= headerCount;
		// baseSection is the index within whichever list the section falls in.
		int baseSection = setItem == true ? section - this.headerGroups.size() : section;

		ArrayList items = (ArrayList) (setItem == true ? this.itemGroups.get(baseSection) : this.headerGroups.get(baseSection));
		CashItem item = null;

		// The first row of a group hides its separator line, and later rows show it.
		boolean setGroup = position == 0;
		MilaVanRow view = null;
		if (convertView != null) view = (MilaVanRow) convertView.getTag();
		if (view == null) view = new MilaVanRow(this.activity, parent);

		// Rows of header groups are inflated at level 1, rows of item groups at level 2.
		int level = setHeader == true ? 1 : 2;
		view.inflateRow(level);

		RowViews rowViews = view.rowViews;
		View separator = rowViews.separator;
		if (separator != null) separator.setVisibility(setGroup ? View.GONE : View.VISIBLE);

		// the first entry of a group is its header, the rows follow it
		if (position >= 0 && items != null && position < items.size()) {
			item = (CashItem) items.get(position + 1);
		}

		if (item != null) {
			// Item-group rows follow itemSource as an AccountData, while header-group rows follow
			// headerSource as a PositionData.
			if (setItem == true) view.bindAccount(this.itemSource, item.text, item.field, true);
			else view.bindPosition(this.headerSource, item.text, item.field, true);
		}

		view.applyColors(this.appConfig.viewRefs);

		return (ViewGroup) rowViews.rootView;
	}

	public MilaVanListAdapter(Activity activity, CustListView container) {
		super(activity, container);
	}

	@Override
	public final void recycle(Object data) {
		// Recycled rows are unbound from both sources with empty text, QuoteField.None and refresh
		// off, so nothing is redrawn.
		if (data instanceof MilaVanRow) {
			MilaVanRow rowview = (MilaVanRow) data;

			rowview.bindPosition(null, "", QuoteField.None, false);
			rowview.bindAccount(null, "", QuoteField.None, false);
		}
	}
}
