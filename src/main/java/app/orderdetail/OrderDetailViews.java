/*
 * Holds the widgets of the order detail screen: a ViewPager2 with left and right buttons and a
 * page indicator, exec and instr buttons with their layouts, caption labels paired with value
 * labels for the order's fields, and separator views. All fields start null, and nothing here
 * fills or reads them.
 */
package app.orderdetail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import androidx.viewpager2.widget.ViewPager2;
import app.pager.ChartPager;
import android.widget.TextView;
import android.widget.ImageView;

/** View references of a screen or row, set by findViewById. */
public final class OrderDetailViews {
    public View viewPager;
    public ViewPager2 pager;
    public View leftButton;
    public View rightButton;
    public CustPageIndicator pageIndicator;
    public TextView statusView;
    public CompositeCtrl ctrl;
    /**
     * Typed as the base ChartPager, so the package's PageChangeCallback, which passes each
     * selected page to the fragment's selectPage, fits here.
     */
    public ChartPager pageCallback;
    public RelativeLayout detailView;
    public RelativeLayout selectView;
    public RelativeLayout execLayout;
    public RelativeLayout instrLayout;
    public Button execButton;
    public Button instrButton;
    public CustImageButton backButton;
    public TextView titleLabel;
    public TextView ornCaption;
    public TextView statusCaption;
    public TextView priceCaption;
    public TextView bsTypeCaption;
    public TextView qtyCaption;
    public TextView execQtyCaption;
    public TextView orderTypeCaption;
    public TextView validityCaption;
    public View titleView;
    public ImageView titleTopImage;
    public ImageView separatorImage;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepH4;
    public View sepV1;
    public View sepV3;
    public TextView ornValue;
    public TextView nameLabel;
    public TextView priceValue;
    public TextView execQtyValue;
    public TextView qtyValue;
    public TextView orderTypeValue;
    public TextView validityValue;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public View basicView;
    /**
     * Typed as a plain View, unlike most value labels, so a caller must cast it before it can set
     * text.
     */
    public View statusValue;
    public View bsTypeValue;
    public View execLabel;
    public View instrLabel;
    public TextView priceView;

    public OrderDetailViews() {
    }

    /**
     * The marker is ignored, so this builds the same empty holder as the no-argument constructor.
     */
    public OrderDetailViews(Object marker) {
    }
}
