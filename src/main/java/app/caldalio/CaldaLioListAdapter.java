/*
 * Expandable-list adapter that renders grouped CashRowInfo rows for a Portfolio. Each group index
 * selects a list in itemRows for its children and, when present, the list at the same index in
 * headerRows for its group view. A group whose header list is missing, empty or blank gets a plain
 * spacer view instead. Children are MilaVanRow views, reused through the convert view's tag and
 * bound to portfolio with each info's source and field. Element 0 of each itemRows list is never
 * shown as a child: getChildrenCount returns size minus one and getChildView reads index
 * childPosition + 1.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.milavan.MilaVanRow;
import app.milavan.MilaVanRowView;
import app.cash.CashRowInfo;

import app.data2.QuoteField;
import app.portfolio.Portfolio;
import app.res.ColorIds;
import app.text.UiUtil;
import app.table.BaseListAdapter;
import app.ui.rows.RowViews;
import app.ui4.RowRefreshTask;

import java.util.ArrayList;

public final class CaldaLioListAdapter extends BaseListAdapter
{
	/**
	 * Per-group header lists; only element 0 of each list is read.
	 */
	public final ArrayList<ArrayList<CashRowInfo>> headerRows = new ArrayList<ArrayList<CashRowInfo>>();
	/**
	 * Per-group child lists whose element 0 is skipped, so children start at element 1.
	 */
	public final ArrayList<ArrayList<CashRowInfo>> itemRows = new ArrayList<ArrayList<CashRowInfo>>();
	public Portfolio portfolio = null;
	
	/**
	 * Value returned by getCount; callers set it, and it is not derived from itemRows.
	 */
	public int count = 0;
	
	public CaldaLioListAdapter(Activity activity, CustListView listView)
	{
		super(activity, listView);
	}
	
	@Override
	public final void releaseView(Object view)
	{
		if(view instanceof MilaVanRow){
			final MilaVanRow row = (MilaVanRow) view;
			row.bindSummary(null, "", QuoteField.None, false);
		}
	}
	
	@Override
	public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition)
	{
		final ArrayList<CashRowInfo> items = itemRows.get(groupPosition);
		MilaVanRow row = null;
		if(convertView != null){
			// Reuses the MilaVanRow stored as the convert view's tag; a convert view without one
			// falls through to a new row.
			row = (MilaVanRow) convertView.getTag();
		}
		if(row == null){
			row = new MilaVanRow(activity, parent);
		}
		
		row.inflateRow(2);
		
		// The first child of each group hides its divider, so no line sits directly under the
		// group view.
		final boolean dividerHidden = childPosition == 0; 
		final RowViews views = row.views;
		final View divider = views.divider;
		if(divider != null){
			divider.setVisibility(dividerHidden ? View.GONE : View.VISIBLE);
		}
		
		CashRowInfo info = null;
		// Child index c reads list element c + 1; for example, a list [h, a, b] has 2 children,
		// and child 1 reads b.
		if(childPosition >= 0 && items != null && childPosition < items.size()){
			info = items.get(childPosition + 1);
		}
		if(info != null){
			row.bindSummary(portfolio, info.source, info.field, true);
		}
		// Colors are applied on every bind, so reused rows take the current theme.
		row.applyColors(config.theme);

		return (ViewGroup) views.root;
	}
	
	@Override
	public final View getGroupView(int groupPosition, View convertView, ViewGroup parent)
	{
		View row = convertView;
		boolean isHeaderGroup = false;
		
		// Spacer height in dp: 0 for the first group and 10 for later ones.
		final int space = groupPosition == 0 ? 0 : 10;
		int colorBG = UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB);
		final int colorTransparent = UiUtil.getColor(ColorIds.TRANSPARANT);
		final int colorSep = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
		
		final int rowCount = headerRows.size();
		// The do/while(false) lets each failed check break out to the spacer branch below.
		if(groupPosition < rowCount) do {
			final ArrayList<CashRowInfo> list = headerRows.get(groupPosition);
			final CashRowInfo info = (list != null && list.size() > 0) ? list.get(0) : null;
			if(info == null) break;
			// A header whose source passes f_2.isNullOrEmpty and whose field is None is treated as absent.
			if(android.support.v4.media.f_2.isNullOrEmpty(info.source) && info.field == QuoteField.None) break;
					
			MilaVanRowView rowView = null;
			if(convertView != null){
				rowView = (MilaVanRowView) convertView.getTag();
			}
			if(rowView == null){
				rowView = new MilaVanRowView(activity, parent);
			}
			
			rowView.inflateHeader();
			rowView.bind(null, info.source, info.field, true);
			// The header refresh is posted to the row's host view rather than run inline.
			UiUtil.postTo(new RowRefreshTask(17, rowView), rowView.hostView);
			
			row = (ViewGroup) rowView.views.root;
			isHeaderGroup = true;
		} while (false);
		
		if(!isHeaderGroup) {
			boolean isItemsGroup = groupPosition >= rowCount;
			final boolean dividerHidden = (groupPosition - rowCount) == 0;
			final boolean bottomFirst = groupPosition == 0;
			// Only the first group after the headers draws a divider, and only when headers exist;
			// with rowCount 2, group 2 gets the separator color and group 3 gets none.
			final boolean bottomLine = (rowCount > 0);
			
			// Integer.MIN_VALUE marks "no color"
			colorBG = (bottomFirst || isItemsGroup) ? colorTransparent : colorBG;
			final int colorDiver = (dividerHidden && bottomLine) ? colorSep : Integer.MIN_VALUE;
			
			// The spacer is transparent for group 0 and for every group at or past
			// headerRows.size(); a group below that count whose header was absent keeps the
			// sub-header color.
			final RelativeLayout hRow = new RelativeLayout(activity);
			if (colorBG != Integer.MIN_VALUE) hRow.setBackgroundColor(colorBG);
			// AbsListView.LayoutParams is used because the spacer is returned directly as a list
			// item.
			hRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dp(space)));
			
			if (colorDiver != Integer.MIN_VALUE){
				final RelativeLayout divider = new RelativeLayout(activity);
				divider.setBackgroundColor(colorDiver);
		        divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dp(1)));
		        hRow.addView(divider);
			}
			
			row = hRow;			
		}
		
		return row;
	}

	@Override
	public final int getGroupCount()
	{
		// The group count follows itemRows; headerRows may be shorter, in which case the later
		// groups get spacer views.
		return itemRows.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition)
	{
		int result = 0;
		do {
			if(groupPosition < 0 || groupPosition >= itemRows.size()) break;
			if(groupPosition < 0 || groupPosition >= itemRows.size()) break;
			
			final ArrayList<CashRowInfo> row = itemRows.get(groupPosition);
			// A null or empty list yields zero children, since element 0 is never a child.
			if(row == null || row.size() <= 0) break;
			
			result = row.size() - 1;
		} while (false);
		
		return result;
	}

	@Override
	public final int getCount()
	{
		return count;
	}
	
	@Override
	public final int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public final int getItemViewType(int position)
	{
		int result = -1;
		do {
			// Walks itemRows, subtracting each list's size from position. It returns 2 when the
			// position lands inside a list past its first element, and -1 at 0, at a list boundary
			// or past every list. With sizes 3 and 2, position 2 gives 2, position 3 gives -1,
			// position 4 gives 2 and position 5 gives -1.
			if(position == 0 || itemRows.size() <= 0) break;
	
			final ArrayList<ArrayList<CashRowInfo>> items = itemRows;
			int remain = position;
			for(final ArrayList<CashRowInfo> rows: items){
				if(remain == 0){
					result = -1;
					break;
				}else if(remain < rows.size()){
					result = 2;
					break;
				}else{
					remain -= rows.size();
				}
			}
		} while (false);
		
		return result;
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}
}
