package androidx.emoji2.text;

import android.view.View;

import app.home.WatchlistEditCell;
import app.home.WatchlistEditView;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.orderdetail.ExecRowHolder;
import app.profile.UserProfileScreen;
import app.quote.QuoteFragment;
import app.quote.rows.IndexFragment;
import app.quote.rows.QuoteViewHolder;
import app.quote2.CompactQuoteRowHolder;
import app.quote2.QuoteRowHolder;
import app.ui.base.ListCellHolder;
import app.data2.ScreenId;
import app.ui.main.MainActivity;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import options.LadderRowHolder;
import tradehistory.OrderRowHolder;
import tradehistory.TradeHistoryFragment;

/**
 * Runs one of the app's posted UI steps, chosen by kind, on target (whose type the kind fixes; a
 * mismatch throws ClassCastException). Most are the second half of a refresh done off the UI
 * thread: once the values are written, the views are laid out again, tables reloaded, or the
 * row's value animations switched back on (autoFit).
 */
public final class w_2 implements Runnable {

    public final int kind;
    public final Object target;

    /** Shares a menu's new width among its buttons after the layout that gave it: widths set within that layout
     *  (the menu's onSizeChanged) wait for a later one, leaving the last buttons 0 px after a turn. */
    static final View.OnLayoutChangeListener MENU_WIDTH = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            if (r - l > 0 && r - l != or - ol)
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ((UCMenuView) v).onLayoutChanged();
                    }
                });
        }
    };

    public w_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Lays v out and draws it again; nothing for null. */
    static void redraw(View v) {
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    /** Redraws a fragment's view, when it has one. */
    static void redraw(WorkspaceFragment f) {
        redraw(f.getView());
    }

    /**
     * Puts the menu's buttons (one per visible screen, in buttonMap) side by side on pages of
     * pageSize in its pager, each page a RelativeLayout (onLayoutChanged sizes them), with their
     * titles, colours and icons; the current screen's button is selected.
     */
    static void buildMenuPages(final UCMenuView menu) {
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) menu.viewHolder.firstView;
        if (pager == null)
            return;
        final java.util.ArrayList<android.widget.RelativeLayout> pages = new java.util.ArrayList<>();
        synchronized (menu.visibleItems) {
            menu.buttonMap.clear();
            android.widget.RelativeLayout page = null;
            android.widget.Button previous = null;
            int n = 0;
            for (Object o : menu.visibleItems) {
                app.data2.ScreenId screen = (app.data2.ScreenId) o;
                if (n++ % menu.pageSize == 0) {
                    page = new android.widget.RelativeLayout(menu.getContext());
                    pages.add(page);
                    previous = null;
                }
                android.widget.Button button = menu.createButton();
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                if (previous != null)
                    lp.addRule(android.widget.RelativeLayout.RIGHT_OF, previous.getId());
                page.addView(button, lp);
                button.setSelected(menu.highlightSelection && screen == menu.currentMenu);
                menu.buttonMap.put(screen, button);
                previous = button;
            }
        }
        pager.setAdapter(new androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return pages.size();
            }

            @Override
            public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                android.widget.FrameLayout frame = new android.widget.FrameLayout(parent.getContext());
                frame.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                return new androidx.recyclerview.widget.RecyclerView.ViewHolder(frame) {};
            }

            @Override
            public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                android.widget.FrameLayout frame = (android.widget.FrameLayout) holder.itemView;
                frame.removeAllViews();
                android.widget.RelativeLayout page = pages.get(position);
                if (page.getParent() instanceof android.view.ViewGroup)
                    ((android.view.ViewGroup) page.getParent()).removeView(page);
                frame.addView(page, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
        menu.updateTitles(app.settings2.AppConfig.getInstance().language);
        menu.applyTheme(app.settings2.AppConfig.getInstance().colorTheme);
        // The buttons share the width once the menu has one, and again each time it changes (a turn).
        menu.removeOnLayoutChangeListener(MENU_WIDTH);
        menu.addOnLayoutChangeListener(MENU_WIDTH);
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // A news table whose rows were just replaced.
                redraw((View) target);
                return;
            case 2: {
                // The stock-options login went through: its login screens leave the stack and the
                // screen asked for shows.
                MainActivity shell = (MainActivity) target;
                shell.dismissLoginScreens();
                ScreenId next = shell.loginTarget;
                shell.loginTarget = ScreenId.None;
                shell.navigate(next, shell.loginTargetRecord);
                return;
            }
            case 3:
                // The header screen gained or lost its quote: its panels are laid out again.
                redraw((WorkspaceFragment) target);
                return;
            case 4: {
                UCQuotePairView pair = (UCQuotePairView) target;
                Object collection = pair.cellHolder.c;
                if (collection instanceof UICollectionView) {
                    ((UICollectionView) collection).reloadData();
                }
                return;
            }
            case 6:
                // All columns are written: value changes animate again from now on.
                ((WatchlistEditCell) target).autoFit = true;
                return;
            case 7:
                ((WatchlistEditView) target).updateSelectAllLabel();
                return;
            case 8: {
                UCBalanceBoxView box = (UCBalanceBoxView) target;
                box.enabled = true;
                redraw(box);
                return;
            }
            case 9: {
                UCMenuView menu = (UCMenuView) target;
                buildMenuPages(menu);
                menu.updatePageControls();
                menu.onLayoutChanged();
                redraw(menu);
                return;
            }
            case 10: {
                // Attached: the selected entry is scrolled into view at once (while an animated scroll
                // runs, the row takes a finger on an entry as the start of a drag).
                UCTextSelectView select = (UCTextSelectView) target;
                View row = select.viewCache.layout;
                if (row instanceof android.view.ViewGroup) {
                    android.view.ViewGroup group = (android.view.ViewGroup) row;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View child = group.getChildAt(i);
                        if (Integer.valueOf(select.selectedIndex).equals(child.getTag())) {
                            select.scrollTo(Math.max(0, child.getLeft() - 20), 0);
                            break;
                        }
                    }
                }
                return;
            }
            case 13: {
                // The index list's names are written: its table and its box grid show them.
                IndexFragment index = (IndexFragment) target;
                if (index.views.tableView != null)
                    index.views.tableView.reloadData();
                if (index.views.boxView != null)
                    index.views.boxView.reloadData();
                return;
            }
            case 11:
            case 22:
                // The fields are written: the screen is laid out with them.
                redraw((WorkspaceFragment) target);
                return;
            case 12:
                ((QuoteViewHolder) target).autoFit = true;
                return;
            case 14:
                ((QuoteFragment) target).refreshMenu();
                return;
            case 15:
                redraw((View) target);
                return;
            case 16: {
                // The editing flag changed: the row draws its state again, its check box shown in edit mode.
                QuoteRowHolder row = (QuoteRowHolder) target;
                row.onState(ListCellHolder.cellState.theme);
                if (row.views.checkBox != null) row.views.checkBox.setVisibility(row.editing ? View.VISIBLE : View.GONE);
                return;
            }
            case 17: {
                CompactQuoteRowHolder row = (CompactQuoteRowHolder) target;
                row.onState(ListCellHolder.cellState.theme);
                return;
            }
            case 18:
                // Busy: the progress overlay covers the form.
                ((ChangePasswordFragment) target).setOverlayVisible(true);
                return;
            case 19: {
                // The register page is up: the login form gives way to it.
                LoginFragment login = (LoginFragment) target;
                login.hideKeyboard(login.getView());
                return;
            }
            case 20:
                ((LoginFragment2) target).updateBiometricVisibility();
                return;
            case 21:
                // The equity account dialog's change of password (as the derivatives and
                // stock-options dialogs give theirs).
                ((UserProfileScreen) target).navigateTo(ScreenId.EquityChangePassword, null);
                return;
            case 23:
                // The ticket's view mode changed: its panels are laid out for the new mode.
                redraw((WorkspaceFragment) target);
                return;
            case 24:
                ((ExecRowHolder) target).autoFit = true;
                return;
            case 25: {
                PositionView positions = (PositionView) target;
                Object table = positions.tableHolder.content;
                if (table instanceof UITableView) {
                    ((UITableView) table).reloadData();
                }
                return;
            }
            case 26:
                ((OrderRowHolder) target).autoFit = true;
                return;
            case 27: {
                TradeHistoryFragment history = (TradeHistoryFragment) target;
                UITableView table = history.views.viewTable;
                if (table != null) {
                    table.reloadData();
                }
                return;
            }
            case 28:
                ((LadderRowHolder) target).autoFit = true;
                return;
            default:
                return;
        }
    }
}
