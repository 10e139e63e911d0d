/*
 * Holds the views of the order-details screen as public fields, with no methods, so other classes
 * read and assign them directly. The fields fall into three groups: letter-suffixed generic
 * layouts, dividers and text views, then named caption and value views for one panel, then
 * F-suffixed counterparts for the other. Every field starts null until assigned elsewhere, so
 * readers check for null before use, as HeightUpdateListener does.
 */
package app.order.instr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**
 * Declares no constructor, so building one runs the OrderDetailsViews constructor and then the
 * field initializers below.
 */
public final class DetailViewHolder extends OrderDetailsViews
{
    /**
     * These two have no initializer; as fields they still start null, but unlike the rest they are
     * not reset after the base constructor.
     */
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    /**
     * Explicit null initializers run after the OrderDetailsViews constructor returns, so a value
     * assigned to any of these during that constructor would be overwritten.
     */
    public RelativeLayout sectionLayoutA = null;
    public RelativeLayout sectionLayoutB = null;
    public TextView infoTextC = null;
    public TextView infoTextD = null;
    public View dividerE = null;
    public TextView infoTextF = null;
    public View dividerG = null;
    public TextView infoTextH = null;
    public View dividerI = null;
    /**
     * Among the letter-suffixed fields this is the only plain Button, and iconButtonK and
     * iconButtonD0 are the only CustImageButtons.
     */
    public Button actionButton = null;
    public CustImageButton iconButtonK = null;

    /**
     * A field of this name on OrderDetailsFragment.views is the layout whose height
     * HeightUpdateListener sets on each animation frame.
     */
    public RelativeLayout sectionLayoutL = null;
    public CustLinearLayout listLayout = null;
    public View dividerN = null;
    public CustTextView titleTextO = null;
    public TextView infoTextP = null;
    public ImageView statusIcon = null;

    public CustTextView titleTextR = null;
    public TextView infoTextS = null;
    public View dividerT = null;
    public View dividerU = null;
    public TextView infoTextW = null;
    public TextView infoTextX = null;
    public View dividerY = null;
    public TextView infoTextZ = null;
    public TextView infoTextA2 = null;
    public View dividerB2 = null;
    public TextView infoTextC2 = null;
    public TextView infoTextD2 = null;
    public View dividerE2 = null;
    public TextView infoTextF2 = null;
    public TextView infoTextG2 = null;
    public View dividerH2 = null;
    public TextView infoTextI2 = null;
    public TextView infoTextJ2 = null;
    public View dividerK2 = null;
    public RelativeLayout sectionLayoutL2 = null;
    public TextView infoTextM2 = null;
    public TextView infoTextN2 = null;
    public View dividerO2 = null;
    public TextView infoTextP2 = null;
    public TextView infoTextQ2 = null;
    public View dividerR2 = null;
    public TextView infoTextS2 = null;
    public TextView infoTextT2 = null;
    public View dividerU2 = null;
    public TextView infoTextV2 = null;
    public TextView infoTextW2 = null;
    public View dividerX2 = null;
    public TextView infoTextY2 = null;
    public TextView infoTextZ2 = null;
    public TextView infoTextA0 = null;
    public TextView infoTextB0 = null;
    public TextView infoTextC0 = null;
    public CustImageButton iconButtonD0 = null;
    public View dividerE0 = null;
    public TextView infoTextG0 = null;
    public TextView infoTextH0 = null;
    public View dividerI0 = null;
    public TextView infoTextJ0 = null;
    public TextView infoTextK0 = null;
    public View dividerL0 = null;
    public TextView infoTextM0 = null;
    public TextView infoTextN0 = null;
    public View dividerO0 = null;
    public TextView infoTextP0 = null;
    public TextView infoTextQ0 = null;
    public View dividerR0 = null;
    public View dividerS0 = null;
    public RelativeLayout sectionLayoutT0 = null;
    public TextView infoTextU0 = null;
    public TextView infoTextV0 = null;
    public View dividerW0 = null;
    public TextView infoTextX0 = null;
    public TextView infoTextY0 = null;
    public View dividerZ0 = null;
    public TextView infoTextA1 = null;
    public TextView infoTextB1 = null;
    public View dividerC1 = null;
    public TextView infoTextD1 = null;
    public TextView infoTextE1 = null;
    public View dividerF1 = null;
    public TextView infoTextG1 = null;
    public TextView infoTextH1 = null;
    public TextView infoTextI1 = null;
    public TextView infoTextJ1 = null;
    public View dividerK1 = null;

    // Views of OrderDetailsFragment, bound by name in its onCreateView (stock and futures "F" panels).
    public RelativeLayout stockView = null;
    /**
     * Each item from orderTypeCaption down to commentsValue is a caption and value pair of
     * TextViews; the F-suffixed fields further down repeat only some of these pairs.
     */
    public RelativeLayout futureView = null;
    public TextView ornCaption = null;
    public TextView ornLabel = null;
    public TextView execButton = null;
    public TextView instrButton = null;
    public TextView symbolValue = null;
    public TextView symbolNameValue = null;
    public TextView orderTypeCaption = null;
    public TextView orderTypeValue = null;
    public TextView priceCaption = null;
    public TextView priceValue = null;
    public TextView qtyCaption = null;
    public TextView qtyValue = null;
    public TextView avgPriceCaption = null;
    public TextView avgPriceValue = null;
    public TextView originCaption = null;
    public TextView originValue = null;
    public TextView outstandingCaption = null;
    public TextView outstandingValue = null;
    public TextView executedCaption = null;
    public TextView executedValue = null;
    public TextView matchesCaption = null;
    public TextView matchesValue = null;
    public TextView inputTimeCaption = null;
    public TextView inputTimeValue = null;
    public TextView lastInstrTimeCaption = null;
    public TextView lastInstrTimeValue = null;
    public TextView commentsCaption = null;
    public TextView commentsValue = null;
    /**
     * Unlike the other value fields these two are CustTextView, so only that control type can be
     * assigned to them.
     */
    public CustTextView buySellValue = null;
    public CustTextView statusValue = null;
    public TextView marketValue = null;
    public RelativeLayout floatView = null;
    public RelativeLayout leftPanel = null;
    public RelativeLayout rightPanel = null;
    public CustImageButton drawerButton = null;
    /** The drawer arrow and the status label under the names the UI tasks read. */
    public View toggleButton = null;
    public TextView statusText = null;
    public Button queryButton = null;
    public ImageView indexTypeImage = null;
    public CustLinearLayout panelHeader = null;
    public CustImageButton refreshButton = null;
    /**
     * The fourteen unsuffixed separators are plain Views; separator6F to separator13F mirror
     * numbers six to thirteen for the F panel.
     */
    public View separator1 = null;
    public View separator2 = null;
    public View separator3 = null;
    public View separator4 = null;
    public View separator5 = null;
    public View separator6 = null;
    public View separator7 = null;
    public View separator8 = null;
    public View separator9 = null;
    public View separator10 = null;
    public View separator11 = null;
    public View separator12 = null;
    public View separator13 = null;
    public View separator14 = null;
    public View leftIndicator = null;
    public View rightIndicator = null;
    /**
     * The F panel has no symbol, average price, origin, outstanding, matches, buy/sell, status or
     * market fields, but adds cancel, remaining and executed quantity pairs alongside its executed
     * pair.
     */
    public View leftIndicatorF = null;
    public RelativeLayout leftPanelF = null;
    public TextView orderTypeCaptionF = null;
    public TextView orderTypeValueF = null;
    public View separator6F = null;
    public TextView priceCaptionF = null;
    public TextView priceValueF = null;
    public View separator7F = null;
    public TextView qtyCaptionF = null;
    public TextView qtyValueF = null;
    public View separator8F = null;
    public TextView executedQtyCaptionF = null;
    public TextView executedQtyValueF = null;
    public View separator9F = null;
    public View rightIndicatorF = null;
    public RelativeLayout rightPanelF = null;
    public TextView cancelQtyCaptionF = null;
    public TextView cancelQtyValueF = null;
    public View separator10F = null;
    public TextView executedCaptionF = null;
    public TextView executedValueF = null;
    public View separator11F = null;
    public TextView remainQtyCaptionF = null;
    public TextView remainQtyValueF = null;
    public View separator12F = null;
    public TextView inputTimeCaptionF = null;
    public TextView inputTimeValueF = null;
    public View separator13F = null;
    public TextView lastInstrTimeCaptionF = null;
    public TextView lastInstrTimeValueF = null;
    public TextView commentsCaptionF = null;
    public TextView commentsValueF = null;
}
