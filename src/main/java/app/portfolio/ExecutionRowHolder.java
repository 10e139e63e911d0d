/*
 * List-cell holder for execution rows: the constructor looks up three text views from the cell
 * layout, onAction fills them with fixed label strings, and onState repaints the cell background
 * and the three texts from color resources. Each step checks its view for null, so a layout
 * lacking an id still binds the rest.
 */
package app.portfolio;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.execution.RowViews;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class ExecutionRowHolder extends ListCellHolder
{
	public final RowViews cells = new RowViews();

	public ExecutionRowHolder(View cellView)
	{
		super(cellView);
		// Field names do not follow the ids: symbolLabel takes lbl_Name, ffLabel takes lbl_Qty and
		// background takes lbl_Time, and onAction and onState rely on this pairing.
		cells.symbolLabel = (TextView)cellView.findViewById(ViewIds.lbl_Name);
		cells.ffLabel = (TextView)cellView.findViewById(ViewIds.lbl_Qty);
		cells.background = (TextView)cellView.findViewById(ViewIds.lbl_Time);
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public void onAction(Language dict)
	{
		if (cells.symbolLabel != null)
			cells.symbolLabel.setText(StringIds.LBL_NAME);
		if (cells.ffLabel != null)
			cells.ffLabel.setText(StringIds.LBL_EXECQTY_PRICE);
		if (cells.background != null)
			cells.background.setText(StringIds.LBL_EXEC_TIME);
	}

	@Override
	public void onState(ColorTheme state)
	{
		if (cellView != null)
			cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
		int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		if (cells.ffLabel != null)
			cells.ffLabel.setTextColor(color);
		if (cells.background != null)
			cells.background.setTextColor(color);
		if (cells.symbolLabel != null)
			cells.symbolLabel.setTextColor(color);
	}
}
