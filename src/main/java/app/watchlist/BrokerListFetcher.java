package app.watchlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** Header views of the watchlist screen (normal and edit headers, pickers), set by findViewById. */
public final class BrokerListFetcher {
    public View normalHeader;
    public View editHeader;
    public View editContainer;
    public View normalHeaderSep;
    public View editHeaderSep;
    public View profileSep;
    public View colTypeSep;
    public View symbolNameContainer;
    public View profileContainer;
    public View colTypeContainer;
    public ImageButton searchButton;
    public ImageButton editButton;
    public ImageButton checkAllButton;
    public ImageButton deleteButton;
    public ImageButton confirmButton;
    public ImageButton cancelButton;
    public TextView marketText;
    public TextView symbolNameText;
    public TextView selectedCountText;
    public TextView profileLabel;
    public TextView colTypeLabel;
    public CustEditText symbolInput;
    /** The search field: the symbol input under the name the click listener uses. */
    public CustEditText searchEdit;
    /** Content, hint and progress views that follow the loading flags. */
    public View contentView;
    public View hintView;
    public View progressView;
}
