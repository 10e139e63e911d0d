/*
 * Bundles references to the views of a row or screen for code that fills and reads them. Every
 * constructor leaves all fields null and reads none of its arguments, so the overloads differ only
 * in which caller can create one.
 */
package app.ui.binding;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.transaction.FragmentRecord;
import app.fragment.FragmentTransactions;

/**
 * 控制項目參考集合
 */
public final class ViewHolder {

	public View leftView = null;

	public View rightView = null;

	public View contentView = null;

	public TextView titleText = null;

	public KeyEvent.Callback keyCallback = null;

	// a quote row (QuoteViewHolder) and a news headline row (NewsHeadlineHolder)
	public com.taltelin.mobilecore.customctrl.CustButton otherButton = null;

	public TextView nameLabel = null;

	public TextView otherLabel = null;

	public TextView priceLabel = null;

	public View separator = null;

	public View itemView = null;

	public TextView infoText = null;

	public TextView sourceText = null;

	public ViewHolder() {}

	public ViewHolder(int type) {}

	public ViewHolder(FragmentTransactions transactions) {}

	public ViewHolder(FragmentRecord record) {}

	public ViewHolder(Object source) {}

	public ViewHolder(ViewBindingSource source) {}

}
