package app.chartmini;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;

/** Screen holding a mini chart; a tap on an interactive chart opens the full chart screen. */
public class ChartMiniFragment extends WorkspaceFragment {

    /** The quote the mini chart shows, which the chart screen takes (its data); none here. */
    public Object chartItem() {
        return null;
    }

    /** Opens the chart screen for this screen's symbol, on the quote its mini chart shows. */
    public final void openFullChart() {
        OrderRecord opts = new OrderRecord();
        opts.exchange = ScreenType.Chart;
        opts.code = symbolCode;
        opts.tag = chartItem();
        navigateTo(ScreenId.Chart, opts);
    }
}
