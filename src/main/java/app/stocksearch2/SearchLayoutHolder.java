/*
 * Holds the search screen's views so other classes reach them by field: the search edit box, title
 * lines, three filter tabs, close button and separators.
 */
package app.stocksearch2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class SearchLayoutHolder {
   public RelativeLayout container;
   public View divider;
   public CustEditText searchEdit;
   public TextView titleView;
   public TextView subtitle;
   public Button tabLeft;
   public Button tabCenter;
   public Button tabRight;
   public LinearLayout bottomLayout;
   public View bottomSep;
   public View separatorV;
   public CustImageButton closeButton;
}
