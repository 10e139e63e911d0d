package app.chartmini;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;

/** Screen holding a mini chart; a tap on an interactive chart opens the full chart screen. */
public class ChartMiniFragment extends WorkspaceFragment {

    /** Opens the chart screen for this screen's symbol, with this screen as the caller. */
    public final void openFullChart() {
        OrderRecord opts = new OrderRecord();
        opts.exchange = ScreenType.Chart;
        opts.code = symbolCode;
        opts.tag = this;
        navigateTo(ScreenId.Chart, opts);
    }
}
