package app.ui4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * Redraws a screen or view on the UI thread after its data changed (kind tells who posted it;
 * the work is the same, but kind 20 first turns the rights ticket to its confirm page): every
 * table in it reloads its rows, list adapters report a data change,
 * and the view is laid out and drawn again.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 20 && this.target instanceof app.rightsub2.RightSubTicketFragment2) {
            // The rights ticket's quantity is confirmed: the ticket turns to its confirm page.
            app.rightsub2.RightSubTicketFragment2 ticket = (app.rightsub2.RightSubTicketFragment2) this.target;
            if (ticket.orderFragment != null) {
                ticket.childFragment = ticket.orderFragment;
                new app.actionbar.SwitchRunnable(26, ticket).run();
            }
        }
        View root = null;
        if (this.target instanceof View) {
            root = (View) this.target;
        } else if (this.target instanceof Fragment) {
            root = ((Fragment) this.target).getView();
        }
        if (root != null) {
            refresh(root);
        }
    }

    /** Reloads the tables and lists under a view, then redraws it. */
    public static void refresh(View view) {
        if (view instanceof UITableView) {
            ((UITableView) view).reloadData();
        } else if (view instanceof AdapterView) {
            Object adapter = ((AdapterView<?>) view).getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refresh(group.getChildAt(i));
            }
        }
        view.requestLayout();
        view.invalidate();
    }
}
