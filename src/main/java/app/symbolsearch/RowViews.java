/*
 * Holds references to the views of one search row: icons, labels, add and search buttons, layout
 * rows, a progress bar and a table. It has no logic, and every field stays null until assigned.
 */
package app.symbolsearch;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class RowViews
{
	public ImageView leftIcon;
	public RelativeLayout headerRow;

	public TextView valueLabel;
	public TextView titleLabel;
	public CustImageButton addButton;
	public ImageButton searchButton;
	public ImageView rightIcon;
	public RelativeLayout buttonContainer;
	public RelativeLayout bottomRow;
	public ProgressBar progressBar;
	public UITableView table;
}
