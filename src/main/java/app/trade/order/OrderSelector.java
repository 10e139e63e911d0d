/*
 * A single-selection list of OrderStatus values shown only in the left column; the right column is
 * always empty. setItems and setSelectedItem replace the state and reload the view, and selectLeft
 * records a pick by position. When a view is selected and the picked status differs from the
 * attached DialogScreen's, the dialog takes it, refreshes and closes. A dispatch task is then
 * posted to the panel's handler on every selection with a non-null status.
 */
package app.trade.order;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.data2.DeviceType;
import app.data2.OrderStatus;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.tasks.DispatchTask;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;
import app.ui3.ViewHolder;

import java.util.ArrayList;

public final class OrderSelector extends SelectLayout
{
	/**
	 * The dialog that receives the chosen status; while it is null, selecting does nothing.
	 */
	public 	DialogScreen detailPanel	= null;
	public final 	ArrayList items = new ArrayList<>();
	/**
	 * Holds enum constants, so the == check in isLeftSelected matches by identity.
	 */
	public 	OrderStatus selectedItem	= OrderStatus.Unknown;

	//----- view controller  ----------

	@Override
	public final void onSelectedView(View view)
	{
		DialogScreen panel = detailPanel;		
		if (panel != null)
        {
            OrderStatus item = selectedItem;
            if (item != null)
            {
                // The dialog is refreshed and closed only when the status differs from the one it
                // holds; picking the same status again goes straight to the posted task.
                if (panel.symbolInfo == null || !item.equals(panel.symbolInfo))
                {
                    panel.symbolInfo=item;
                    panel.refreshDetail();
			
                    DeviceType deviceType = panel.deviceType;
                    ViewHolder holder = panel.viewHolder;
                    if ((deviceType != DeviceType.Phone) && (deviceType != DeviceType.Half) ? false : true)
                    {
                        ImageButton iconButton = holder.iconButton;
                    }
                    else
                    {
                        Button okButton = holder.okButton;
                    }
            
                    panel.close();
                }

                UiUtil.runOnUiThread(new DispatchTask(panel,7), panel.handler);
            }
        }
	}

	//----- select item  ------------

	public OrderSelector(Activity activity)
	{
		super(activity);
		setMode(SelectMode.Single);
	}
	
	@Override
	public float getLeftWidthRatio() {  return 1f; }
	
	@Override
	public int getLeftSize()
	{ 
		return items.size();
	}
	
	@Override
	public final String getLeftText(int pos)
	{
		// Out-of-range positions yield an empty string instead of throwing.
		if ((pos >= 0) && (pos < items.size())) 
			return ValueFormatter.formatStatus((OrderStatus) items.get(pos),true);
		else
			return "";
	}
	
	@Override
	public final boolean isLeftSelected(int pos)
	{
		// Reads under the same lock that setItems takes while replacing the list.
		synchronized (items)
		{
			return (pos >= 0) && (pos < items.size()) && (selectedItem == items.get(pos));
		}
	}

	@Override
	public final void selectLeft(int pos)
	{
		if ((pos >= 0) && (pos < items.size()))
		{
			selectedItem = (OrderStatus) this.items.get(pos);
		}
	}
	
	@Override
	public int getRightSize() { return 0; }

	@Override
	public final String getRightText(int pos) { return null; }

	@Override
	public final boolean isRightSelected(int pos) { return false; }

	@Override
	public final void selectRight(int pos) { }
	
	@Override
	public final void refresh() { }

	public void setItems(ArrayList list)
	{ 
		synchronized (items)
		{
			items.clear();
			// A null or empty list leaves the selector empty; elements are copied into items, so
			// later changes to list are not seen.
			if (list != null) 
			if (list.size() > 0) items.addAll(list);			
		}
		
		reload();
	}
	
	public void setSelectedItem(OrderStatus item)
	{
		// Any value is accepted, even one not in items; in that case no row shows as selected.
		selectedItem = item;

		reload();
	}
	
}
