/*
 * Holds the chart settings panel's widgets under two sets of names. The fields named after the
 * layout (shadow, background, typeLine, dayRange..., maNView, rsiText and so on) are filled first.
 * linkNames then copies them into the role-named fields. It copies whatever references are set at
 * that moment, so calling it before the lookups leaves the role names null.
 */
package app.quote.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class ChartControls {
    public View shadowView;
    public View contentPanel;
    public TextView titleLabel;
    public TextView chartTypeHeader;
    public ImageView lineButton;
    public ImageView barButton;
    public ImageView stickButton;
    public TextView groupHeader;
    public TextView groupLeftButton;
    public TextView groupInnerLeftButton;
    public TextView groupMiddleButton;
    public TextView groupInnerRightButton;
    public TextView groupRightButton;
    public TextView maHeader;
    public TextView ma1Label;
    public TextView ma2Label;
    public TextView ma3Label;
    public View ma1Color;
    public View ma2Color;
    public View ma3Color;
    public TextView rsiHeader;
    public TextView rsiLabel;
    public View rsiColor;
    public View container;
    public View shadow;
    public View background;
    public View title;
    public View typeTitle;
    public View typeBar;
    public View typeLine;
    public View typeStick;
    public View dayRangeTitle;
    public TextView dayRangeOneMonth;
    public TextView dayRangeTwoMonth;
    public TextView dayRangeThreeMonth;
    public TextView dayRangeSixMonth;
    public TextView dayRangeOneYear;
    public View maTitle;
    public View ma1View;
    public TextView ma1Text;
    public View ma2View;
    public TextView ma2Text;
    public View ma3View;
    public TextView ma3Text;
    public View rsiTitle;
    public View rsiView;
    public TextView rsiText;
    /**
     * These five button views are not copied by linkNames and are reached only under these names.
     */
    public View oneMonthButton;
    public View twoMonthButton;
    public View threeMonthButton;
    public View sixMonthButton;
    public View oneYearButton;

    public ChartControls() {
    }

    /**
     * The theme task (SwitchRunnable 10) names the panel's views by their role: gives those names
     * the views found under the layout's names (the day-range row is the group of five buttons).
     */
    public void linkNames() {
        shadowView = shadow;
        contentPanel = background;
        // These casts are unchecked: a found view that is not a TextView (or an ImageView for the
        // three type buttons) throws ClassCastException, while a null view casts to null without
        // error.
        titleLabel = (TextView) title;
        chartTypeHeader = (TextView) typeTitle;
        lineButton = (ImageView) typeLine;
        barButton = (ImageView) typeBar;
        stickButton = (ImageView) typeStick;
        groupHeader = (TextView) dayRangeTitle;
        // The day-range buttons map left to right as one, two, three and six months, then one
        // year.
        groupLeftButton = dayRangeOneMonth;
        groupInnerLeftButton = dayRangeTwoMonth;
        groupMiddleButton = dayRangeThreeMonth;
        groupInnerRightButton = dayRangeSixMonth;
        groupRightButton = dayRangeOneYear;
        maHeader = (TextView) maTitle;
        ma1Label = ma1Text;
        ma2Label = ma2Text;
        ma3Label = ma3Text;
        // The colour swatches take the plain views ma1View to ma3View, while the labels take the
        // matching text fields.
        ma1Color = ma1View;
        ma2Color = ma2View;
        ma3Color = ma3View;
        rsiHeader = (TextView) rsiTitle;
        rsiLabel = rsiText;
        rsiColor = rsiView;
    }

    /**
     * The marker is ignored and every field stays null.
     */
    public ChartControls(Object marker) {
    }
}
