/*
 * A fragment that shows the broker list in a table and keeps it current. onAttach keeps the
 * activity, and onViewCreated builds the table and its BrokerListAdapter. onStart subscribes to
 * language, theme, current-broker and broker-list changes on three shared singletons, and onStop
 * removes the same pairs. reloadBrokers copies the store's brokers, picks the selected broker,
 * splits the list into left and right columns, and posts the data and a table refresh to the UI
 * thread.
 */
package ui.brokerlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.x_2;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.list.ListDataUpdate;
import app.broker.TradeStore;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.table.TableListener;
import app.table.TableRefreshTask;
import app.text.UiUtil;
import app.login.BaseFragment;
import app.ui6.DataListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment showing the broker list in a table.
 */
public class BrokerListFragment extends BaseFragment
implements	DataListener,
			TableListener
{
	/**
	 * When set, this must implement BrokerSelectionListener, since onRefresh and the row click
	 * handler cast it to that type.
	 */
	public app.ui6.DialogListener listener = null;
	/** The session's current broker is shown selected when the list loads (off: nothing is). */
	public boolean autoSelect = true;
	
	/**
	 * Local copy of the store's brokers; every read and write of it locks on it.
	 */
	public final ArrayList brokerList = new ArrayList();
	public boolean hasDivider = true;
	public int listMode = 2;
	
	//!/ Singleton classes needed /!//
	public final AppConfig appSettings = AppConfig.getInstance();
	public final TradeSessionState brokerSession = TradeSessionState.getInstance();
	public final TradeStore brokerListModel = TradeStore.getInstance();
	
	public Activity activity = null;
	public TableBaseView tableView = null;
	public BrokerListAdapter adapter = null;
	
	@Override
	public final void onStart()
	{
		called = true;
		
		Resources stockRes = requireContext().getResources();
		// Makes the context's resources use the app's configured display metrics, as onAttach does
		// for the activity.
		stockRes.getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
		
		appSettings.addListener(this, QuoteField.CurrLang);
		appSettings.addListener(this, QuoteField.CurrTheme);
		
		brokerSession.addListener(this, QuoteField.CurrBrokerID);
		brokerListModel.addListener(this, QuoteField.BrokerList);
	}
	
	@Override
	public final void onDestroyView()
	{
		called = true;
		
		// Detaches the adapter so the table no longer holds it once the view is gone.
		if (tableView != null) tableView.setAdapter(null);
	}
	
	@Override
	public final void onStop()
	{
		
		appSettings.removeListener(this, QuoteField.CurrLang);
		appSettings.removeListener(this, QuoteField.CurrTheme);
		
		brokerSession.removeListener(this, QuoteField.CurrBrokerID);
		brokerListModel.removeListener(this, QuoteField.BrokerList);
		called = true;
	}
	
	@Override
	public final void onFieldChanged(DataSource model, QuoteField field)
	{
		if (model instanceof AppConfig)
		{
			AppConfig config = (AppConfig)model;
			// These branches match QuoteField by ordinal, so they depend on the enum's declaration
			// order; reordering its constants changes which branch runs.
			int ordinal = field.ordinal();
			if (ordinal == 4)
			{
				// language changed
				if (tableView != null) tableView.setLanguage(config.language);
			}
			else if (ordinal == 5)
			{
				// theme changed
				if (tableView != null) tableView.setTheme(config.theme);
			}
		}
		else if (model instanceof TradeSessionState)
		{
			// current broker changed
			if (field.ordinal() == 12)
			{
				// The current-broker change is handed to the UI thread through a runnable bound to
				// this fragment.
				UiUtil.runOnUi(new x_2(27, this), activity);
			}
		}
		else if (model instanceof TradeStore && field.ordinal() == 163)
		{
			// broker list changed, reload
			reloadBrokers();
		}
	}
	
	public final void reloadBrokers()
	{
		// The lock keeps this clear-and-refill from overlapping the snapshot taken below.
		synchronized (brokerList)
		{
			brokerList.clear();
			for (Iterator it = brokerListModel.brokers.iterator(); it.hasNext();) brokerList.add(it.next());
		}
		
		if (adapter != null)
		{
			// The session's broker is looked up in the store only when autoSelect is on and
			// appMode is not 3; otherwise no card starts selected.
			adapter.selectedBroker = autoSelect && appSettings.appMode != 3 ? brokerListModel.findBroker(brokerSession.currBrokerId, false) : null;
			
			// split brokers into the left and right column lists
			ArrayList source;
			synchronized (brokerList)
			{
				source = new ArrayList(brokerList);
			}
			if (source == null) source = new ArrayList();
			adapter.layoutMode = listMode;
			ArrayList leftList = new ArrayList();
			ArrayList rightList = new ArrayList();
			int index = 0;
			// In layoutMode 1 every broker goes left. Otherwise even positions go left and odd
			// ones go right; for example, A, B, C, D, E gives left A, C, E and right B, D.
			for (Iterator it = source.iterator(); it.hasNext(); index++)
			{
				Object broker = it.next();
				if (adapter.layoutMode != 1 && index % 2 != 0) rightList.add(broker);
				else leftList.add(broker);
			}
			adapter.activity.runOnUiThread(new ListDataUpdate(adapter, leftList, rightList));
		}
		
		// tableView is used here without a check, so this must run only after onViewCreated has
		// set it. onResume and the listeners added in onStart both come after that in the fragment
		// lifecycle.
		tableView.activity.runOnUiThread(new TableRefreshTask(tableView, 1));
	}
	
	@Override
	public final void onResume()
	{
		called = true;
		reloadBrokers();
	}
	
	@Override
	public final void onItemClick(View view, int row, int col)
	{}
	
	@Override
	public final void onCellClick(View view, int row, QuoteField field)
	{}
	
	@Override
	public final void onFieldUpdate(QuoteField field, FieldUpdate update)
	{}
	
	@Override
	public final void onLoadMore()
	{}
	
	@Override
	public final void onRefresh()
	{
		if (listener != null) ((BrokerSelectionListener)listener).onBrokerListRefresh();
	}
	
	@Override
	public final void onDestroy()
	{
		called = true;
	}
	
	@Override
	public final void onPause()
	{
		called = true;
	}
	
	@Override
	public final void onDetach()
	{
		called = true;
	}
	
	@Override
	public final void onAttach(Context appContext)
	{
		super.onAttach(appContext);
		
		if (appContext instanceof Activity)
		{
			activity = (Activity)appContext;
			
			activity.getResources().getDisplayMetrics().setTo(appSettings.displayMetrics);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		return new TableBaseView(activity);
	}
	
	@Override
	public final void onViewCreated(View root, Bundle savedInstanceState)
	{
		tableView = (TableBaseView) root;
		tableView.listener = this;
		tableView.initView(true);
		
		adapter = new BrokerListAdapter(activity, (CustListView) tableView.listPane.listView);
		adapter.fragment = this;
		// Whether cards can show as selected follows hasDivider.
		adapter.clickable = hasDivider;
		
		tableView.setAdapter(adapter);
	}
}
