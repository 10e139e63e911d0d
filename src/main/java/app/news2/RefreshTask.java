/*
 * Runnable with two modes over a NewsListFragment. Mode 0 enables each text view whose RicMapping
 * tag type differs from the owner's ricType. Any other mode posts a TableViewTask built with 2 to
 * the table view's activity UI thread.
 */
package app.news2;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.util.ArrayList;

import res.TableViewTask;

import ric.RicMapping;

public final class RefreshTask implements Runnable {
    public final int mode;
    public final NewsListFragment owner;

    public RefreshTask(NewsListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ArrayList textViews = owner.textViews;

                for (Object o : textViews) {
                    TextView view = (TextView) o;
                    // A view with no RicMapping tag stays disabled, as does one whose tag type
                    // equals owner.ricType.
                    RicMapping m = (RicMapping) view.getTag();
                    boolean state = false;
                    if (m != null)
                        state = m.type != owner.ricType;

                    view.setEnabled(state);
                }

                break;
            default:
                CustTableBaseView tableView = owner.tableView;
                // Nothing is posted when the owner has no table view.
                if (tableView != null)
                    tableView.activity.runOnUiThread(new TableViewTask(2, tableView));
                break;
        }
    }
}
