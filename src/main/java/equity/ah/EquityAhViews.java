/*
 * Holds the views of the AH equity screen: onCreateView fills the fields from the inflated layout,
 * and the fragment's other methods read them afterwards.
 */
package equity.ah;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

/**
 * 视图 ViewHolder
 */
public final class EquityAhViews {

	/**
	 * Null until onCreateView runs; H1 clears this control and drops its listener.
	 */
	public CompositeCtrl ctrl;
	/** The same control, and the root it sits in, under the names the UI tasks read. */
	public CompositeCtrl compositeCtrl;
	/**
	 * The inflated root view.
	 */
	public View container;
	public SwipeRefreshLayout refreshLayout;
	public RelativeLayout firstBalance;
	public UCBalanceBoxView balanceBox1;
	public UCBalanceBoxView balanceBox2;
	public View sep1;
	public View sep2;
	public RelativeLayout priceContainer;
	public UCPriceBoxView priceBox1;
	public UCPriceBoxView priceBox2;
	public UCPriceBoxView priceBox3;
	public RelativeLayout secondBalance;
	public UCBalanceBoxView balanceBox3;
	public UCBalanceBoxView balanceBox4;
	public View sep3;
	public View sep4;
	public RelativeLayout price2Container;
	public UCPriceBoxView priceBox4;
	public UCPriceBoxView priceBox5;
	public UCPriceBoxView priceBox6;
	/**
	 * Looked up only in popup mode and null otherwise, so callers check it before use.
	 */
	public UCMenuView menu;
}
