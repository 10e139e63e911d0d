package app.order.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.data2.DataSource;
import app.data2.Market;
import app.data2.QuoteField;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.table.ChartView;
import app.table.RowHolder;
import app.model.OrderData;
import app.quote.Quote2;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.UiUpdateRunnable;
import app.settings2.AppConfig;
import app.text.UiUtil;

import java.util.ArrayList;

public final class OrderListAdapter extends BaseListAdapter {

	/**
	 * Holds order identifier Strings, which are looked up in orderStore each time a row is bound.
	 */
	public final ArrayList orders = new ArrayList();
	public boolean showTotal=true;
	/** Widths (dp) of the row's columns, room for each word whole ("Partially Filled", a date) and for the header's title. */
	private static final int[] COLUMN_WIDTHS = {64, 68, 68, 52, 72, 72, 104, 72, 76, 80, 64};

	public OrderListAdapter(final Activity host, final CustListView listView) {
		super(host, listView);

        final AppConfig config;
        // Totals are hidden only for the VN market in screen mode 3.
        showTotal = ((config = appConfig)).market != Market.VN || config.screenMode!=3;
        // The header's and the rows' columns: the side stays in place, the others scroll sideways in a cell narrower than them; a title over each.
        rowContext = new ChartView();
        rowContext.init(COLUMN_WIDTHS.length, 1, 0);
        rowContext.setWidths(COLUMN_WIDTHS);
        rowContext.setHeaderLabels(StringIds.LBL_BUY_SELL, StringIds.LBL_ORN, StringIds.LBL_ACCOUNT_ID, StringIds.LBL_STOCK, StringIds.LBL_PRICE,
                StringIds.LBL_QTY, StringIds.LBL_STATUS, StringIds.LBL_ORDER_TYPE, StringIds.LBL_OUTSTANDING, StringIds.LBL_VALIDITY, 0);
    }

    @Override
    public int getRowCount(final int id) {
        return orders.size();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

	@Override
	public int getCount() {
		// One position more than there are orders. Position 0 has view type 0 and all other
		// positions type 1.
		return orders.size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		return position == 0 ? null : orders.get(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(final int id) {
		return  id == 0  ? 0 : 1;
	}

	/**
	 * Posts the new order list to the UI thread.
	 * @param data Order data list to update the adapter with
	 */
	public void setOrders(final ArrayList data) {
		// The order list is replaced on the UI thread, not on the caller's thread.
		UiUtil.runOnUiThread(new UiUpdateRunnable(this, data, 7), activity);
	}

	@Override
	public View getRowView(ViewGroup parent, View view, int sectionIndex, int rowIndex) {
		Quote2 quote = null;
		// A recycled view's tag holder is reused; a new holder and root view are created only when
		// there is none.
		OrderRowView middleViewHolder = view != null  ? (OrderRowView) view
                .getTag() : null;
        if (middleViewHolder == null) {
            middleViewHolder = new OrderRowView(activity, parent);
            // The row's columns are the order fields it shows (order no., stock, price, qty, status...), laid out as the header's.
            rowContext.setFields(middleViewHolder.statusColumns.toArray(new QuoteField[0]));
            middleViewHolder.setupColumns(columnWidth, textSize);
            view = middleViewHolder.views.rootView;
        }
        middleViewHolder.setShowTotal(showTotal);
        middleViewHolder.bindPosition(sectionIndex, rowIndex, custListView);
        middleViewHolder.updateColumns(columnWidth, textSize);
        middleViewHolder.setSelectedPosition(selectedPosition);
        OrderData orderData =null;
        final AppConfig config = appConfig;
        final Language language =  config.language;
        middleViewHolder.updateLabels();
        middleViewHolder.setColorMode(config.colorMode);
        // The order is fetched from the store on every bind, so the row reflects the store's
        // current state.
        if(rowIndex >-1 && rowIndex < orders.size()){
            final String identifier = (String) orders.get(rowIndex);
            orderData = orderStore.getOrder(identifier , false,false, false);
            if(orderData ==null){
                orderData = null;
            }
        }

        if (orderData == null) {
            middleViewHolder.bind(null, null, false);
            return view;
        }
        final String ln =orderData.stockCode;
        final DataSource ds = orderData.dataSource instanceof DataSource ? (DataSource) orderData.dataSource : DataSource.None;
        // The quote stays null unless f_2.isNullOrEmpty is false for both the stock code and the built key.
        if (!android.support.v4.media.f_2.isNullOrEmpty(ln)) {
            final String updateVal = UiUtil.buildSymbolKey(ln, ds, 2);
            if (!android.support.v4.media.f_2.isNullOrEmpty(updateVal)) {
                quote = quoteStore.getQuote(updateVal, false);
            }
        }

        // Passes true here; releaseView passes nulls with false to unbind a recycled row.
        middleViewHolder.bind(orderData, quote, true);
        // A ticked order's row is framed in the highlight colour; its ground stays, so its texts read as on the other rows.
        final boolean ticked = rowIndex > -1 && rowIndex < orders.size() && selectedIds.contains(orders.get(rowIndex));
        final GradientDrawable frame = new GradientDrawable();
        frame.setStroke(middleViewHolder.dp(2), UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
        middleViewHolder.cells.bgView.setBackground(ticked ? frame : null);
        return view;
	}

	@Override
	public View getHeaderView(final int id, View listView, final ViewGroup view) {
		RowHolder rh = listView != null ? (RowHolder) listView.getTag() : null;
		if(rh ==null){
			rh =  new RowHolder(activity, view);
			rh.setupColumns(columnWidth, textSize);
			listView = rh.views.rootView;
		}
		rh.setShowTotal(showTotal);
		rh.bindPosition(id, custListView);
		rh.updateColumns(columnWidth, textSize);
		rh.setSelectedPosition(selectedPosition);
		final Language language = appConfig.language;
		rh.updateLabels();
		rh.updateColors();
		rh.setRowColors(evenRowColor, oddRowColor);
		return listView;
	}

	@Override
	public void releaseView(final Object tag) {
		// Only OrderRowView tags are unbound; header holders are left as they are.
		if(tag instanceof OrderRowView){
			((OrderRowView) tag).bind(null, null, false);
		}
	}
}
