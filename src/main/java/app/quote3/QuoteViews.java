/*
 * Holds references to a set of views as public fields, with no logic of its own: containers,
 * labels, dividers, buttons, and quote, chart, order, position, login and fund-flow widgets. The
 * constructor sets nothing, so every field starts null. Whatever fills the fields must do so
 * before a reader uses them, and a reader that runs first sees null.
 */
package app.quote3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxuicomponent.UCFundFlowPieView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

public final class QuoteViews {
    /**
     * Paired first and second fields, such as the broker code views, fund-flow bars, containers,
     * quote pairs and status labels, each hold their own instance of the same kind of view.
     */
    public UCBrokerCodeView firstBrokerCodeView;
    public UCFundFlowBarView firstFundFlowBarView;
    public RelativeLayout firstContainer;
    public UCQuotePairView firstQuotePairView;
    public TextView firstStatusLabel;
    public TextView summaryLabel;
    public View topDivider;
    public PositionView positionView;
    public TextView priceLabel;
    public UCFundFlowPieView fundFlowPieView;
    /**
     * This field and equityInput further down have the same type but are separate fields, and each
     * must be set on its own.
     */
    public UCTicketEquityInputView equityInputView;
    public RelativeLayout eighthContainer;
    public RelativeLayout thirdContainer;
    public TextView volumeLabel;
    public TextView titleLabel;
    public UCQuoteBasicView quoteBasicView;
    public OrderbookView orderbookView;
    public OrderQueueView orderQueueView;
    public CompositeCtrl compositeControl;
    public View bottomDivider;
    public UCBrokerCodeView secondBrokerCodeView;
    public UCFundFlowBarView secondFundFlowBarView;
    public RelativeLayout secondContainer;
    public UCQuotePairView secondQuotePairView;
    public TextView secondStatusLabel;
    public FundFlowChartView fundFlowChartView;
    public RelativeLayout fourthContainer;
    public ImageButton leftButton;
    public UCChartMiniView miniChartView;
    public View overlayView;
    public RelativeLayout trailingContainer;
    public ImageButton rightButton;
    public TextView changeLabel;
    public TextView subtitleLabel;
    public RelativeLayout seventhContainer;
    public RelativeLayout centerContainer;
    public RelativeLayout sixthContainer;
    public RelativeLayout fifthContainer;
    public TextView turnoverLabel;
    public RelativeLayout leftContainer;
    public View footerDivider;
    public View middleDivider;
    public RelativeLayout rightContainer;
    public UCLoginMiniView loginMiniView;
    public TextView statusLabel;
    public UCTicketEquityInputView equityInput;
    public View headerButton;
    public TextView ffPieLabel;
    public RelativeLayout historyContainer;
    public RelativeLayout navBar;
    public View contentView;
    public ImageButton arrowButton;

    public QuoteViews() {
    }
}
