/*
 * Runnable that applies one integer value to a view owned by target, with kind choosing how target
 * is cast and which view changes: a filter selection, a label's line count, a list header's
 * height, or a guide view's visibility. Nothing is read back from the views.
 */
package tradehistory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.portfolio2.PortfolioFragment;
import app.quote.list.TicketFragment;
import app.rightsub2.TicketConfirmRow;

public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final int kind;
    public final int value;

    /**
     * Arguments come value first, then kind, then target; target must be of the type its kind
     * expects or run throws ClassCastException.
     */
    public UiUpdateTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TradeHistoryFragment fr = (TradeHistoryFragment) this.target;
                UCTextSelectView textSelector = fr.views.filterSelector;

                if (textSelector != null) {
                    textSelector.setSelected(this.value);
                }
                break;
            }

            case 1: {
                TicketConfirmRow confirmRow = (TicketConfirmRow) this.target;

                if (confirmRow.viewHolder.label != null) {
                    ((TextView) confirmRow.viewHolder.label).setLines(this.value);
                    ((TextView) confirmRow.viewHolder.label).setSingleLine(false);
                }
                break;
            }

            case 2: {
                PortfolioFragment f1 = (PortfolioFragment) this.target;
                View header = f1.headerView;

                if (header != null) {
                    ViewGroup.LayoutParams oldParam = header.getLayoutParams();
                    AbsListView.LayoutParams newParam = new AbsListView.LayoutParams(oldParam.width, oldParam.height);
                    // The header collapses to zero height when hasPageType is false; the new
                    // AbsListView.LayoutParams keeps the old width.
                    newParam.height = (f1.hasPageType()) ? (this.value) : (0);
                    f1.headerView.setLayoutParams(newParam);
                }
                break;
            }

            // Every kind other than 0, 1 and 2 takes this branch, with value used as a View
            // visibility constant.
            default: {
                TicketFragment tkFrag = (TicketFragment) this.target;
                View guideLine = tkFrag.views.guideView;

                if (guideLine != null) {
                    guideLine.setVisibility(this.value);
                }
                break;
            }
        }
    }
}
