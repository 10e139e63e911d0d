/*
 * Holds the chart screen's widget references, which are read by runnables and listeners such as
 * TextUpdater and ColorStateUpdater through owner.views. The fields start null and are filled in
 * by the owning code.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ViewHolder {

    public CustEditText pinInput;
    public TextView titleView,valueView,subtitleView,priceView,quantityView,statusView,detailView,headerView,label;
    public ImageButton iconButton;
    public Button okButton;
    public ViewGroup rightContainer;
    public com.taltelin.mobilecore.customctrl.CustWebView leftContainer;
    /** The chart web view (the same view as leftContainer). */
    public com.taltelin.mobilecore.customctrl.CustWebView webView;
    public ImageButton rowA;
    public android.widget.ImageView rowB;
    public android.widget.ImageView rowC;
    public android.widget.ImageView rowD,rowE,rowF;
    public CustImageButton chartButton,pinButton;
    public View separatorA,separatorB,separatorC;

	/**
	 * Only i == 1 sets the listed fields to null, and any other value returns at once. Java
	 * already defaults these fields to null, so both paths leave every field null; webView is not
	 * among those cleared.
	 */
	public ViewHolder(final int i) {
		if(i !=1){
			return;
		}
		okButton = null;
		iconButton = null;
		label = null;
        titleView = null;
        valueView = null;
        subtitleView = null;
        statusView = null;
        detailView = null;
        pinInput = null;
        pinButton = null;
        rowA = null;
        rowB = null;
        rowC = null;
        separatorA = null;
        separatorB = null;
        separatorC = null;
        rowD = null;
        rowE = null;
        rowF = null;
        leftContainer = null;
        rightContainer = null;
        priceView = null;
        quantityView = null;
        chartButton = null;
	}
}
