/*
 * Runnable that applies one boolean UI change to a target chosen by kind: cases 0 to 11 each cast
 * target to a specific table, holder or fragment type, and every other kind treats it as a
 * DropdownPage. flag mostly means shown or enabled, but some cases turn it round: case 11 shows
 * its view when flag is false and case 5 turns paging off when flag is true. Each case casts
 * without checking, so a target that does not match its kind throws ClassCastException in run.
 */
package app.ui.base;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.NumPadLayoutHolder;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.quote.view3.DropdownPage;

import app.equity.EquityViews;

import app.equity3.EquityFragment;
import equitymain.EquityViewHolder;

import app.equity2.EquityUsFragment;

import app.melvetec.MelveTecFragment;
import app.melvetec.GreyMktDetailFragment;

import app.login.WorkspaceFragment;

import app.options.FuturesInfoFragment;

import app.portfolio3.PositionRowHolder2;

import app.quote3.ItemViews;
import app.quote3.QuoteFieldHolder;
import app.quote3.QuoteFragment;

import app.quote2.DetailPanelViews;
import app.quote2.QuoteRowHolder;
import app.quote2.WatchlistFragment;

import app.table.TableParent;

public final class UiRunnable
        implements Runnable
{
    public final int kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                TableParent utv = (UITableView)target;
                boolean logEnabled = UITableView.logEnabled;
                // flag true calls enableAt(0) on the table, false calls disableAt(0).
                if(flag)
                    utv.enableAt(0);
                else
                    utv.disableAt(0);
                return;
            }

            case 1:
            {
                View b = ((QuoteFragment)target).widgets.leftSelectView;
                if(b != null)
                    b.setEnabled(flag);
                return;
            }

            // Both views of the QuoteFieldHolder are shown or made INVISIBLE (keeping their space)
            // and get fixed texts: in mode 1 the title shows "(" and the value ")"; in any other
            // mode the title shows "/" and the value is emptied.
            case 2:
            {
                QuoteFieldHolder holder = (QuoteFieldHolder)target;
                ItemViews itemViews = holder.textViews;
                if(itemViews.valueView != null)
                {
                    byte visibility = View.INVISIBLE;
                    if(flag) visibility = View.VISIBLE;
                    itemViews.valueView.setVisibility(visibility);
                    itemViews.valueView.setText(holder.mode == 1 ? ")" : "");
                }
                if(itemViews.titleView != null)
                {
                    byte visibility = View.INVISIBLE;
                    if(flag) visibility = View.VISIBLE;
                    itemViews.titleView.setVisibility(visibility);
                    itemViews.titleView.setText(holder.mode == 1 ? "(" : "/");
                }
                return;
            }

            case 3:
            {
                FuturesInfoFragment fragment = (FuturesInfoFragment)target;
                UCLoginMiniView lw = (UCLoginMiniView)fragment.views.loginView;
                if(lw != null)
                {
                    byte visibility = View.INVISIBLE;
                    if(flag) visibility = View.VISIBLE;
                    lw.setVisibility(visibility);
                }
                // The dialog is dismissed whatever flag is, after the login view's visibility has
                // been set.
                Dialog dialog = fragment.dialog;
                if(dialog != null)
                    dialog.dismiss();
                return;
            }

            case 4:
            {
                UCStatusView sv = (UCStatusView)target;
                NumPadLayoutHolder lh = sv.layoutHolder;
                if(lh.buttonLayout != null)
                {
                    byte visibility = View.INVISIBLE;
                    if(flag) visibility = View.VISIBLE;
                    lh.buttonLayout.setVisibility(visibility);
                }
                CustImageButton cb = (CustImageButton)lh.imageView;
                if(cb != null)
                {
                    byte visibility = View.INVISIBLE;
                    if(flag) visibility = View.VISIBLE;
                    cb.setVisibility(visibility);
                }

                if((RelativeLayout) lh.labelView != null)
                {
                    // The label gets new params built from its current ones, and the three rules
                    // are set on that object before it is applied.
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(((RelativeLayout) (lh.labelView)).getLayoutParams());
                    int clos = 0;
                    int ann = 0;
                    // With showClose false both anchors stay 0, which RelativeLayout reads as the
                    // rule being off, so the label is left with ALIGN_PARENT_BOTTOM only.
                    if(sv.showClose)
                        clos = ((CustImageButton)lh.imageView).getId();
                    if(sv.showClose)
                        ann = lh.buttonLayout.getId();
                    rlp.addRule(RelativeLayout.RIGHT_OF, clos);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlp.addRule(RelativeLayout.BELOW, ann);
                    ((RelativeLayout) (lh.labelView)).setLayoutParams(rlp);
                }
                return;
            }

            case 5:
            {
                EquityFragment fragment = (EquityFragment)target;
                WorkspaceFragment wf = fragment.watchlistFragment;
                // Editing follows drawerOpen, not flag: an open drawer puts the watchlist into
                // editing, hides the header and shows the footer, and a closed one does the
                // reverse.
                if(wf != null)
                    ((WatchlistFragment)wf).setEditing(fragment.drawerOpen);
                EquityViewHolder vh = fragment.views;
                byte mode = View.GONE;
                if(!fragment.drawerOpen) mode = View.VISIBLE;
                vh.header.setVisibility(mode);
                mode = View.VISIBLE;
                if(!fragment.drawerOpen) mode = View.GONE;
                vh.footer.setVisibility(mode);
                FragmentViewPager pager = vh.contentPager;
                // Paging of the content pager follows flag instead, switched off when flag is
                // true.
                if(pager != null)
                    pager.pagingEnabled = !flag;
                return;
            }

            case 6:
            {
                EquityViews views = ((EquityUsFragment) target).views;
                CompositeCtrl c = views.compositeView;
                // Scrolling is changed only when the detail view exists as well as the composite
                // view.
                if(c != null && views.detailView != null)
                    c.setScrollable(flag);
                return;
            }

            case 7:
            {
                CompositeCtrl c = ((GreyMktDetailFragment)target).views.compCtrl;
                if(c != null)
                    c.setScrollable(flag);
                return;
            }

            case 8:
            {
                UITableView utv = (UITableView)((MelveTecFragment)target).viewHolder2.nameLabel;
                if(utv != null)
                {
                    SwipeRefreshLayout layout = utv.refreshLayout;
                    // flag turns pull-to-refresh of the table on or off; cases 8 and 10 do the
                    // same on different fragments.
                    if(layout != null)
                        layout.setEnabled(flag);
                }
                return;
            }

            case 9:
            {
                QuoteRowHolder holder = (QuoteRowHolder)target;
                DetailPanelViews dpv = holder.views;
                // mode holds the panel's id, or 0 when there is no panel.
                int mode = 0;
                if(dpv.panelView != null)
                {
                    mode = dpv.panelView.getId();
                    int visibility = View.GONE;
                    if(flag) visibility = View.VISIBLE;
                    dpv.panelView.setVisibility(visibility);
                }
                if(dpv.layoutView != null)
                {
                    View v = null;
                    // The fallback anchor is the secondary column in layoutMode 2 and the primary
                    // column in any other mode; a missing column gives anchor 0.
                    if(holder.layoutMode == 2)
                        v = dpv.secondaryColumn;
                    else
                        v = dpv.primaryColumn;
                    int rid = 0;
                    if(v != null)rid = v.getId();
                    ((RelativeLayout.LayoutParams) dpv.layoutView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, flag ? mode : rid);
                }
                return;
            }

            case 10:
            {
                UITableView utv = ((WatchlistFragment)target).views.tableView;
                if(utv != null)
                {
                    SwipeRefreshLayout layout = utv.refreshLayout;
                    if(layout != null)
                        layout.setEnabled(flag);
                }
                return;
            }

            case 11:
            {
                View tv = (TextView)((PositionRowHolder2)target).views.emptyView;
                if(tv != null)
                {
                    byte visibility = View.INVISIBLE;
                    // Inverted: flag false shows the empty view, flag true makes it INVISIBLE.
                    if(!flag) visibility = View.VISIBLE;
                    tv.setVisibility(visibility);
                }
                return;
            }

            default:
            {
                DropdownPage b = (DropdownPage)target;
                // The list selection is synced to the page's selected index before the overlay is
                // shown or hidden by flag.
                b.listView.setSelection(b.getSelectedIndex());
                b.setOverlayVisible(flag);
                return;
            }
        }
    }

    /**
     * Arguments come in the order target, flag, kind, unlike the field order, so callers must keep
     * kind last.
     */
    public UiRunnable(Object target, boolean flag, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
