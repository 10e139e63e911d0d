/*
 * Carries one int value to one of six view updates, chosen by kind, on the DataListener target,
 * which each case casts to its own type. The meaning of value depends on kind: a height for the
 * header screen's order queue, or a selected index in the chart range selector. It can also be an
 * image resource for a news icon, a visibility for both trade buttons, a quote count for a quote
 * page, or a bottom margin for a holding detail view. Cases that set a view property skip it when
 * that view is null.
 */
package app.quote3;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.milavan.HoldingFragment;
import app.data2.DeviceType;
import app.equity3.ScrollTask;
import app.news.NewsHeadlineViewHolder;
import app.quote.DetailViewHolder;
import app.quote.QuoteFragment;
import app.quote.TradeViews;
import app.text.UiUtil;
import app.ui6.DataListener;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class ViewUpdateRunnable implements Runnable {
    public final DataListener target;
    public final int value;
    public final int kind;

    /**
     * Arguments come as listener, value, kind; both ints share a type, so swapped arguments
     * compile without error.
     */
    public ViewUpdateRunnable(DataListener dataListener, int value, int kind) {
        this.kind = kind;
        this.target = dataListener;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        DataListener target = this.target;
        switch (kind) {
            case 0:
                QuoteViews views = ((HeaderScreen) target).views;
                CompositeCtrl compositeControl = views.compositeControl;
                if (compositeControl != null) {
                    // value becomes the height given to the order queue view within the composite
                    // control.
                    compositeControl.setViewHeight(value, views.orderQueueView);
                }
                return;
            case 1:
                UCTextSelectView selectView = (UCTextSelectView) ((UCChartMiniView) target).views.rangeSelectView;
                if (selectView != null) {
                    selectView.setSelected(value);
                }
                return;
            case 2:
                ImageView imageView = ((NewsHeadlineViewHolder) target).views.iconView;
                if (imageView != null) {
                    imageView.setImageResource(value);
                }
                return;
            case 3:
                TradeViews tradeViews = ((OrderQueueView) target).views;
                Button leftButton = (Button) tradeViews.leftButton;
                if (leftButton != null) {
                    // value goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE
                    // or GONE, and both buttons get the same one.
                    leftButton.setVisibility(value);
                }
                Button rightButton = (Button) tradeViews.rightButton;
                if (rightButton != null) {
                    rightButton.setVisibility(value);
                }
                return;
            case 4:
                QuoteFragment pageFragment = (QuoteFragment) target;
                // A count different from quoteCount queues a ScrollTask with that count on the UI
                // thread; an equal count only refreshes the menu.
                if (value != pageFragment.quoteCount) {
                    UiUtil.runOnUi(new ScrollTask(pageFragment, value, false, 1));
                } else {
                    pageFragment.refreshMenu();
                }
                return;
            default:
                HoldingFragment holdingFragment = (HoldingFragment) target;
                DeviceType deviceType = holdingFragment.displayMode;
                // Popover and Full display modes leave the margin untouched; any other mode sets
                // the bottom margin of brokerBidView to value, in pixels as RelativeLayout margins
                // are.
                if (deviceType != DeviceType.Popover && deviceType != DeviceType.Full) {
                    DetailViewHolder detailViewHolder = holdingFragment.views;
                    View view = detailViewHolder.brokerBidView;
                    if (view != null) {
                        // The cast expects brokerBidView to carry RelativeLayout parameters; when
                        // its layout params are missing, the update is skipped.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = value;
                            detailViewHolder.brokerBidView.setLayoutParams(layoutParams);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
