/*
 * Builds its whole layout in code, from top to bottom: a title bar, a row with one equal-width
 * button per ChartType, a two-column collection view, and two table views that share the height
 * that is left. A chart type tap updates chartType and raises settingsChanged. show clears that
 * flag each time, so the flag only covers changes made since the panel last opened. show also
 * stores the mode and interval, refreshes the labels and the selection, and reloads all three
 * lists. The type buttons are matched to ChartType.values() by index, so typeButtons must keep the
 * enum's order.
 */
package com.taltelin.mobilecore.mxworkspace.chart;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.chart.ChartFragment;
import app.chart.IndicatorPicker;
import app.ui5.FieldStyle;
import app.quote.view.ChartType;
import app.ui.click.ViewClickListener;
import app.ui5.ChartSettingHolder;
import app.ui5.ChartTitleViews;

/**
 * Chart settings panel of the MX chart screen: a title bar with a done button, the chart type
 * choice (line, bar, candlestick), and the indicator lists for the main and the sub chart. The
 * chosen settings are applied by the chart fragment when the panel closes (ViewClickListener 1).
 */
public class MxChartSettingView extends LinearLayout {

    /** The panel's views. */
    public static final class Views {
        public UICollectionView collectionView;
        public View typeBar;
        public View doneButton;
    }

    public final Views views = new Views();
    public final ChartTitleViews titleViews = new ChartTitleViews();
    public final ChartSettingHolder settingHolder = new ChartSettingHolder();
    public final FieldStyle fieldStyle = new FieldStyle();
    /** The indicators of the chart. */
    public final ArrayList items = new ArrayList();
    public final ArrayList<Button> typeButtons = new ArrayList<Button>();

    public ChartFragment chartFragment = null;
    public Object listener = null;
    public IndicatorPicker indicatorPicker = null;
    public Dialog dialog = null;
    public ChartType chartType = ChartType.Line;
    public Object chartMode = null;
    public Object interval = null;
    public boolean settingsChanged = false;

    public MxChartSettingView(Context context) {
        this(context, null);
    }

    public MxChartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A zero width with weight 1 makes the title take all the room that the done button does
        // not use.
        titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button done = new Button(context);
        done.setText("OK");
        done.setOnClickListener(new ViewClickListener(1, this));
        titleBar.addView(done);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleViews.titleText = title;
        titleViews.titleBar = titleBar;
        views.doneButton = done;

        LinearLayout typeBar = new LinearLayout(context);
        typeBar.setOrientation(HORIZONTAL);
        // The buttons are added in enum declaration order, so typeButtons index i stands for
        // ChartType.values()[i], as updateSelection relies on.
        for (final ChartType t : ChartType.values()) {
            Button b = new Button(context);
            b.setText(t.name());
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the type that is already chosen changes nothing and leaves
                    // settingsChanged as it was.
                    if (chartType != t) {
                        setChartType(t);
                        settingsChanged = true;
                    }
                }
            });
            typeButtons.add(b);
            typeBar.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(typeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        views.typeBar = typeBar;

        UICollectionView collection = new UICollectionView(context);
        collection.setColumnCount(2);
        addView(collection, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        views.collectionView = collection;
        UITableView primary = new UITableView(context);
        UITableView secondary = new UITableView(context);
        // Each table has a zero height and weight 1, so the two split the leftover height equally.
        addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        settingHolder.primaryList = primary;
        settingHolder.secondaryList = secondary;
        // Marks the default Line type before any call to show or setChartType.
        updateSelection();
    }

    public void setChartType(ChartType type) {
        // A null type falls back to Line, so chartType is never null and exactly one button can
        // match.
        chartType = type == null ? ChartType.Line : type;
        updateSelection();
    }

    /** Opens the panel for the chart's mode and interval. */
    public void show(Object mode, Object iv) {
        chartMode = mode;
        interval = iv;
        // Starts each opening with no changes recorded, whatever happened during earlier openings.
        settingsChanged = false;
        setVisibility(View.VISIBLE);
        updateLabels();
        updateSelection();
        views.collectionView.reloadData();
        settingHolder.primaryList.reloadData();
        settingHolder.secondaryList.reloadData();
    }

    public void dismissDialog() {
        // Clearing the reference after dismissing makes a second call do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Title and the count of indicators chosen. */
    public void updateLabels() {
        if (titleViews.titleText != null) {
            // An empty list leaves the title blank; three items show "3".
            titleViews.titleText.setText(items.isEmpty() ? "" : String.valueOf(items.size()));
        }
    }

    /** Marks the chosen chart type. */
    public void updateSelection() {
        for (int i = 0; i < typeButtons.size(); i++) {
            // Only the button whose index equals chartType's ordinal is selected; all the others
            // are cleared.
            typeButtons.get(i).setSelected(ChartType.values()[i] == chartType);
        }
    }
}
