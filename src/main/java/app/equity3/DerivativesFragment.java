/*
 * A two-page derivatives screen: a futures watchlist page and an HKEX page in a FragmentViewPager,
 * with two title selectors that stay in step with it. onCreateView binds the views, and
 * onViewCreated wires the listeners, creates the two child fragments once and attaches the pager
 * with a ChangeListener. onResume rebuilds the HK holdings list and the tab titles. Tab changes
 * flow through switchTab and updateDrawerState, and onPause notifies the current tab that it is
 * being left.
 */
package app.equity3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.actionbar.DeferredRunnable;

import app.browser.BaseFragment;

import app.callbacks.LoginStockOpts;
import app.callbacks.RoutedClickListener;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.home.EditViewHolder;

import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import app.model2.Holding;

import app.order.OrderRecord;

import app.res.ClickActionListener;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.UiUtil;

import app.ui.binding.ViewListener;

import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.ui4.ViewActionRunnable;

import app.ui6.OptsPagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

//DerivativesFragment
public class DerivativesFragment extends BaseFragment implements ViewListener, ViewEventListener{

public static final int DEFAULT_TAB;
/**
 * Boxed current tab index. -1 counts as no tab: onResume maps it to 0 and switchTab skips negative
 * indexes.
 */
public Integer selectedIndex;
public OptsPagerAdapter pagerAdapter;
/**
 * The holder's field names do not match what this layout stores in them; onCreateView shows the
 * real binding, for example backButton holds the view_select selector and commitButton holds the
 * content pager.
 */
public final EditViewHolder views;
public WorkspaceFragment watchlistFragment, hkexFragment;
/**
 * Raw list of Holding entries, refilled in onResume while locked on the list itself.
 */
public final ArrayList watchlist;
/**
 * Drawer state last applied by updateDrawerState, used to skip updates that change nothing.
 */
public boolean drawerOpen;

static {
        DEFAULT_TAB = 0;
}

public DerivativesFragment() {
        super();
        selectedIndex=0;
        views = new EditViewHolder(null);
        watchlistFragment = null;
        hkexFragment = null;
        watchlist = new ArrayList();
        drawerOpen = false;
}

    @Override
    public final void onItemSelected(UCTextSelectView ucTextSelectView, int i) {
        // The selection is passed on only when i is a valid page index; the login refresh below
        // runs either way.
        if (i < this.pendingCallbacks.size()) {
            UiUtil.runOnUiThread(new GroupAdapter(this, i));
        }

        LoginStockOpts loginHandler = delegate.stockOptsLogin;
        if (loginHandler != null) {
            loginHandler.refresh(null, false);
        }

    }

    @Override
    public final void onDestroyView() {
        // Unhooks this fragment as listener and empties the selections, then selects
        // Integer.MAX_VALUE, an index past any real tab, so no title stays marked.
        if (this.views.backButton != null) {
            ((UCTextSelectView)this.views.backButton).listener = null;
            ((UCTextSelectView)this.views.backButton).setSelections(null);
            ((UCTextSelectView)this.views.backButton).setSelected(Integer.MAX_VALUE);
        }

        if (this.views.tableView != null) {
            ((UCTextSelectView)this.views.tableView).listener = null;
            ((UCTextSelectView)this.views.tableView).setSelections(null);
            ((UCTextSelectView)this.views.tableView).setSelected(Integer.MAX_VALUE);
        }

        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }

        // Taking the adapter off the pager drops its hold on the child pages once the view is
        // gone.
        if (this.views.commitButton != null) {
            ((FragmentViewPager)this.views.commitButton).setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public final void onEvent(Object o) {
        // Only resets the stored index to the first tab; the pager itself is not moved here.
        if (o instanceof ScreenId) {
            // ScreenId.DerivativesWatchlist
            if (((ScreenId)o).ordinal() == 24) {
                selectedIndex = 0;
            }
        }
    }


    @Override
    public final void onPause() {
        // newIndex -1 is skipped by switchTab, so only the tab being left gets onUpdated.
        switchTab(selectedIndex, -1);
        super.onPause();
    }

    @Override
    public final void onLayoutSelected(WorkspaceFragment wp) {


    }

    @Override
    public final void onLoginComplete() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing and refilling inside one lock means code that also locks the list never sees it
        // half filled.
        synchronized(this.watchlist) {
            if (this.watchlist.size() > 0) {
                this.watchlist.clear();
            }

            // If the lookup returns null or an empty list, the watchlist stays empty.
            ArrayList markets = this.settings.findMarketInfoList("HK");
            if (markets != null &&  markets.size() > 0) {
                Iterator iterator = markets.iterator();
                while(iterator.hasNext()) {
                    this.watchlist.add((Holding) iterator.next());
                }

            }
        }
        // Two titles, watchlist first and HKEX second, matching the order of the pages added in
        // onViewCreated.
        ArrayList titles = new ArrayList();
        titles.add(UiUtil.getString(StringIds.TT_DERIVATIVES_WL));
        // The HKEX title comes from the holding's name in the configured language; if no holding
        // is found, a string resource is used instead.
        Holding holding = this.settings.findMarketInfo("HK", "HKEX", false);
        if (holding != null) {
            titles.add(holding.names.get(this.config.language));
        } else {
            titles.add(UiUtil.getString(StringIds.TT_DERIVATIVES_HKEX));
        }
        // Example: a selectedIndex of -1 selects title 0, and 1 selects title 1.
        int  index = this.selectedIndex.intValue() != -1 ? this.selectedIndex : 0;
        if (this.views.backButton != null) {
            ((UCTextSelectView)this.views.backButton).setSelections(titles);
            ((UCTextSelectView)this.views.backButton).setSelected(index);
        }
        if (this.views.tableView != null) {
            ((UCTextSelectView)this.views.tableView).setSelections(titles);
            ((UCTextSelectView)this.views.tableView).setSelected(index);
        }

        ((ViewGroup)this.queue.root).post(new androidx.activity.b_2(6, this));
    }

    @Override
    public final void onDateChanged(Date date, boolean b) {

    }

    @Override
    public final void onSessionClosed() {

    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each button gets its own handler built with a distinct code and this fragment.
        if (this.views.selectAllLabel != null) {
            ((CustImageButton)this.views.selectAllLabel).setOnClickListener(new ClickHandler(3, this));
        }

        if (this.views.deleteLabel != null) {
            ((CustImageButton)this.views.deleteLabel).setOnClickListener(new ClickDispatcher(4, this));
        }

        if (this.views.iconImage != null) {
            ((CustImageButton)this.views.iconImage).setOnClickListener(new ClickActionListener(2, this));
        }

        if (this.views.topView != null) {
            ((CustImageButton)this.views.topView).setOnClickListener(new RoutedClickListener(1, this));
        }

        // The drawer layout is taken out of the inflated root, so it is not shown inside this
        // fragment's own layout.
        if (this.views.bottomLayout != null) {
            ((ViewGroup)this.queue.root).removeView(this.views.bottomLayout);
        }

        // Both selectors report to onItemSelected; the main one allows three lines and the drawer
        // one is multi-line with two.
        if (this.views.backButton != null) {
            ((UCTextSelectView)this.views.backButton).maxLines = 3;
            ((UCTextSelectView)this.views.backButton).listener = this;
        }

        if (this.views.tableView != null) {
            ((UCTextSelectView)this.views.tableView).multiLine = true;
            ((UCTextSelectView)this.views.tableView).maxLines = 2;
            ((UCTextSelectView)this.views.tableView).listener = this;
        }

        // Created only while the field is null, so recreating the view does not add a second copy.
        // The watchlist page is added before the HKEX page.
        if (this.watchlistFragment == null) {
            this.watchlistFragment = (WorkspaceFragment)this.delegate.fragmentFactory.create(ScreenType.Watchlist, ViewMode.Futures, true);
            this.watchlistFragment.navigator = this;
            this.addPending(this.watchlistFragment, Boolean.FALSE);
        }

        if (this.hkexFragment == null) {
            this.hkexFragment = (WorkspaceFragment)this.delegate.fragmentFactory.create(ScreenType.Futures, ViewMode.HKEx, true);
            this.hkexFragment.navigator = this;
            this.addPending(this.hkexFragment, Boolean.FALSE);
        }

        // Same rule as on page changes: the edit button is shown only on tab 0.
        if (this.views.iconImage != null) {
            ((CustImageButton)this.views.iconImage).setVisibility(this.selectedIndex == 0 ? View.VISIBLE : View.GONE);
        }

        // The pager is set up only when there are pages. Its own state saving is turned off, so it
        // reopens on selectedIndex rather than on a restored position.
        if (this.views.commitButton != null) {
            ArrayList pages = this.pendingCallbacks;
            if (pages.size() > 0) {
                this.pagerAdapter = new OptsPagerAdapter(this.getChildFragmentManager(), pages);
                ((FragmentViewPager)this.views.commitButton).setSaveEnabled(false);
                ((FragmentViewPager)this.views.commitButton).setAdapter(this.pagerAdapter);
                ((FragmentViewPager)this.views.commitButton).setCurrentItem(this.selectedIndex);
                ((FragmentViewPager)this.views.commitButton).addOnPageChangeListener(new ChangeListener(this, 0));
            }
        }

    }

    @Override
    public final void onVisibilityChanged(boolean b) {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The root is stored in queue.root, which onViewCreated later uses to remove the drawer
        // and onResume uses to post work.
        View v = layoutInflater.inflate(LayoutIds.derivatives_comp_ctrl, viewGroup, false);
        this.queue.root = (ViewGroup)v;
        this.views.selectAllLabel = (CustImageButton)v.findViewById(ViewIds.btn_Menu);
        this.views.deleteLabel = (CustImageButton)v.findViewById(ViewIds.btn_Search);
        this.views.topView = (CustImageButton)v.findViewById(ViewIds.btn_Back);
        this.views.iconImage = (CustImageButton)v.findViewById(ViewIds.btn_Edit);
        this.views.selectAllLayout = (RelativeLayout)v.findViewById(ViewIds.viewTitle);
        this.views.deleteLayout = (RelativeLayout)v.findViewById(ViewIds.viewTitleCompact);
        this.views.backButton = (UCTextSelectView)v.findViewById(ViewIds.view_select);
        this.views.commitButton = (FragmentViewPager)v.findViewById(ViewIds.view_CompContent);
        this.views.bottomLayout = (RelativeLayout)v.findViewById(ViewIds.viewDrawer);
        this.views.titleLabel = (TextView)v.findViewById(ViewIds.lbl_DrawerTitle);
        this.views.tableView = (UCTextSelectView)v.findViewById(ViewIds.viewDrawerSelect);
        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onUserInteraction() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPageChanged(ScreenType screenType, ViewMode viewMode, String s) {
    }

    @Override
    public final void onItemUpdate(ScreenId screenId, OrderRecord orderRecord) {
        // Passes each item update on without any filtering.
        dispatchToViewCtrl(screenId, orderRecord);
    }

    /**
     * When the object is collected, this flushes pending pages and drops the references to both
     * child fragments.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        this.flushPending();
        if (this.watchlistFragment != null) {
            this.watchlistFragment = null;
        }

        if (this.hkexFragment != null) {
            this.hkexFragment = null;
        }

    }

    /**
     * The incoming tab gets onRefreshed before the outgoing one gets onUpdated. A negative index,
     * or a tab that returns no fragment, is skipped. Example: switchTab(0, 1) refreshes tab 1 and
     * then updates tab 0.
     */
    public final void switchTab(int oldIndex, int newIndex) {
        WorkspaceFragment fragment;
        if (newIndex > -1) {
            fragment = getTabFragment(newIndex);
            if (fragment != null) {
                fragment.onRefreshed();
            }
        }

        if (oldIndex > -1) {
            fragment = getTabFragment(oldIndex);
            if (fragment != null) {
                fragment.onUpdated();
            }
        }

    }

    /**
     * The drawer can be open only on tab 0: with open true and selectedIndex 1, open becomes
     * false. With force set, both UI runnables are posted even when the state has not changed.
     */
    public final void updateDrawerState(boolean open, boolean force) {
        open &= (selectedIndex == 0);
        if (force || open != this.drawerOpen) {
            this.drawerOpen = open;
            UiUtil.runOnUiThread(new DeferredRunnable(7, this));
            UiUtil.runOnUiThread(new ViewActionRunnable(9, this));
        }


    }



}
