package app.orderdetail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/** View references of a screen or row, set by findViewById. */
public final class OrderDetailViews {
    public View viewPager;
    public View pager;
    public View leftButton;
    public View rightButton;
    public CustPageIndicator pageIndicator;
    public View statusView;
    public View ctrl;
    public View pageCallback;
    public View detailView;
    public View selectView;
    public RelativeLayout execLayout;
    public RelativeLayout instrLayout;
    public Button execButton;
    public Button instrButton;
    public CustImageButton backButton;
    public View titleLabel;
    public View ornCaption;
    public View statusCaption;
    public View priceCaption;
    public View bsTypeCaption;
    public View qtyCaption;
    public View execQtyCaption;
    public View orderTypeCaption;
    public View validityCaption;
    public View titleView;
    public View titleTopImage;
    public View separatorImage;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepH4;
    public View sepV1;
    public View sepV3;
    public View ornValue;
    public View nameLabel;
    public View priceValue;
    public View execQtyValue;
    public View qtyValue;
    public View orderTypeValue;
    public View validityValue;
    public View symbolLabel;
    public View exchangeLabel;
    public View basicView;
    public View statusValue;
    public View bsTypeValue;
    public View execLabel;
    public View instrLabel;
    public View priceView;

    public OrderDetailViews() {
    }

    public OrderDetailViews(Object marker) {
    }
}
