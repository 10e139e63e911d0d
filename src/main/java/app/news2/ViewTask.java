/*
 * Runnable with two modes over a NewsListFragment's table view. Mode 0 posts a TableViewTask on
 * the activity's UI thread and a w_2 task on the view, then clears refreshPending. Any other mode
 * sets refreshRequested and posts a TableUpdateTask on the list view.
 */
package app.news2;

import android.view.View;

import androidx.emoji2.text.w_2;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import res.TableViewTask;

import ui.TableUpdateTask;

public final class ViewTask implements Runnable {
    public final int mode;
    public final NewsListFragment owner;

    public ViewTask(NewsListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CustTableBaseView view = owner.tableView;
                if (view != null) {
                    view.activity.runOnUiThread(new TableViewTask(2, view));
                    View tableView = owner.tableView;
                    // postDelayed with 0 queues the w_2 task behind messages already waiting
                    // instead of running it now.
                    tableView.postDelayed(new w_2(1, tableView), 0L);
                }

                // Cleared whether or not a table view exists.
                owner.refreshPending = false;
                return;
            }
            default: {
                CustTableBaseView view = owner.tableView;
                if (view != null) {
                    // The flag is set before the update task is posted, so it is already true when
                    // that task runs.
                    view.refreshRequested = true;
                    ((CustListView) view.binding.listView).post(new TableUpdateTask(view, false, 0));
                }

                return;
            }
        }
    }
}
