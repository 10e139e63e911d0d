package app.ui5;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** The chart settings panel's two indicator lists (main chart and sub chart). */
public final class ChartSettingHolder {
    /** The panel's symbol row: the input that shows the chart's symbol. */
    public static final class SymbolRow {
        public View symbolInput;
    }

    public final SymbolRow holder = new SymbolRow();
    public UITableView primaryList;
    public UITableView secondaryList;

    public ChartSettingHolder() {
    }

    public ChartSettingHolder(Object marker) {
    }
}
