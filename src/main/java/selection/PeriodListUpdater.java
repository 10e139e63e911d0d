package selection;

import java.util.ArrayList;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * Puts the mini chart's period labels into its period select view, keeping the selected index.
 * Runs on the UI thread.
 */
public final class PeriodListUpdater implements Runnable {
    private final UCChartMiniView view;
    private final ArrayList<String> labels;
    private final int kind;

    public PeriodListUpdater(UCChartMiniView view, ArrayList<String> labels, int kind) {
        this.view = view;
        this.labels = labels;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object select = this.view.views.viewSelect;
        if (select instanceof UCTextSelectView) {
            ((UCTextSelectView) select).setSelections(this.labels);
        }
    }
}
