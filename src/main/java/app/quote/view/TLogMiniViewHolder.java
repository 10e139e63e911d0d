/*
 * Holds a trade-log row's container and its four text views, which TLogMiniUpdateTask fills and
 * colours.
 */
package app.quote.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TLogMiniViewHolder
{
	public LinearLayout container;
	public TextView extraText;
	public TextView buyText;
	public TextView priceText;
	public TextView sellText;
}
