/*
 * Hosts five embedded workspace screens as pages of a view pager: a watchlist, three equity-info
 * views in HK, US and AH modes, and a grey-market screen. A text selector in the header switches
 * the pages, and a second selector in the drawer does the same. onCreateView binds the views.
 * onViewCreated wires the buttons, creates each missing child through the delegate's fragment
 * factory and queues it with addPending, and only then builds the pager adapter over
 * pendingCallbacks, so page order is queue order. onResume fills both selectors with one name per
 * child and restores the selection. selectedIndex is the state that the pager, the selectors, the
 * drawer and the tab visibility calls all read.
 */
package app.equity3;

import app.quote.Quote2;
import equitymain.EquityViewHolder;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.browser.BaseFragment;
import app.callbacks.LoginStockOpts;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dispatch.DispatchRunnable;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.quote3.ActionClickListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.UiRunnable;
import app.ui.binding.ViewListener;
import app.ui.click.ClickHandler;
import app.ui.click.ViewClickListener;
import app.ui5.ViewClickHandler;
import app.ui6.OptsPagerAdapter;

import java.util.ArrayList;
import java.util.Date;

public class EquityFragment extends BaseFragment implements ViewEventListener, ViewListener {

    /**
     * Start value of selectedIndex; page 0 is the watchlist when all children are first queued in
     * onViewCreated.
     */
    public static final int initialIndex = 0;

    /**
     * Filled in onCreateView; a field stays null when the layout lacks its id, so the code here
     * checks each view before use.
     */
    public final EquityViewHolder views = new EquityViewHolder();

    /**
     * Index of the page shown, kept in step with the pager and both selectors; onResume reads -1
     * as 0, and a ScreenId event with ordinal 17 resets it to 0.
     */
    public Integer selectedIndex = initialIndex;

    /**
     * Each child is created only while its field is null, so a rebuilt view reuses the existing
     * instance instead of making a new one.
     */
    public WorkspaceFragment watchlistFragment;
    public WorkspaceFragment hkFragment;
    public WorkspaceFragment usFragment;
    public WorkspaceFragment ahFragment;
    public WorkspaceFragment greyMktFragment;

    public OptsPagerAdapter pagerAdapter;
    /**
     * Last state sent by updateDrawer; it can be true only while selectedIndex is 0.
     */
    public boolean drawerOpen = false;

    public EquityFragment() {
        hasChildFragments = true;
    }

    @Override
    public final void onQuoteUpdated(ScreenType screenType, ViewMode viewMode, String symbol) {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public final void onDateSelected(Date date, boolean isToday) {
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView view, int index) {

        // Selector indices beyond the queued children are ignored; the scroll is posted rather
        // than run inside the selector's callback.
        if (index < this.pendingCallbacks.size()) {
            UiUtil.post(new ScrollTask(this, index, true, 0));
        }

        // On every selector change, a registered stock-options callback is told to update with a
        // null argument.
        LoginStockOpts stockOpts = delegate.loginStockOpts;
        if (stockOpts != null) {
            stockOpts.update(null, false);
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The listener is cleared first so that clearing the selections cannot call back into
        // onSelectionChanged; Integer.MAX_VALUE selects an index past any entry.
        if (views.selectView != null) {
            views.selectView.listener = null;
            views.selectView.setSelections(null);
            views.selectView.setSelected(Integer.MAX_VALUE);
        }

        if (views.drawerSelect != null) {
            views.drawerSelect.listener = null;
            views.drawerSelect.setSelections(null);
            views.drawerSelect.setSelected(Integer.MAX_VALUE);
        }

        // The adapter is dropped and detached from the pager so that the next onViewCreated can
        // attach a new one to the new view.
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (views.contentPager != null) {
            views.contentPager.setAdapter(null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // With -1 as lastPosition, the first step of updateTabVisibility is skipped, so only the
        // current tab gets onUpdated and no tab gets onRefreshed.
        this.updateTabVisibility(this.selectedIndex, -1);
    }

    @Override
    public final void onItemAttached(WorkspaceFragment item) {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Raw list with one name per WorkspaceFragment child, in pager order; other fragment types
        // in pendingCallbacks add no name.
        ArrayList names = new ArrayList();

        // The double cast lets pendingCallbacks be iterated as fragments.
        for (Fragment child : (ArrayList<Fragment>) (ArrayList) this.pendingCallbacks) {
            if (child instanceof WorkspaceFragment) {
                WorkspaceFragment fragment = ((WorkspaceFragment) child);
                names.add(ValueFormatter.format(fragment.mainType, fragment.subType));
            }
        }

        // A selectedIndex of -1 falls back to the first page for both selectors.
        int myselected = selectedIndex != -1 ? selectedIndex : 0;

        if (views.selectView != null) {
            views.selectView.setSelections(names);
            views.selectView.setSelected(myselected);
        }

        if (views.drawerSelect != null) {
            views.drawerSelect.setSelections(names);
            views.drawerSelect.setSelected(myselected);
        }

        ((ViewGroup) this.queue.rootView).post(new DispatchRunnable(12, this));

        // instant=true makes updateDrawer post its UI tasks even if drawerOpen is unchanged;
        // open=false means newState is false, so the drawer ends closed.
        updateDrawer(false, true);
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
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to parent; the root goes into queue.rootView, which
        // onViewCreated and onResume later cast to ViewGroup.
        View v = inflater.inflate(LayoutIds.equity_comp_ctrl, parent, false);

        queue.rootView = (ViewGroup) v;

        views.header = (RelativeLayout) v.findViewById(ViewIds.viewTitle);

        views.footer = (RelativeLayout) v.findViewById(ViewIds.viewTitleCompact);

        views.menuButton = (CustImageButton) v.findViewById(ViewIds.btn_Menu);

        views.searchButton = (CustImageButton) v.findViewById(ViewIds.btn_Search);

        views.editButton = (CustImageButton) v.findViewById(ViewIds.btn_Back);

        views.backButton = (CustImageButton) v.findViewById(ViewIds.btn_Edit);

        views.selectView = (UCTextSelectView) v.findViewById(ViewIds.view_select);

        views.contentPager = (FragmentViewPager) v.findViewById(ViewIds.view_CompContent);

        views.drawer = (RelativeLayout) v.findViewById(ViewIds.viewDrawer);

        TextView drawerTitle = (TextView) v.findViewById(ViewIds.lbl_DrawerTitle);

        views.drawerSelect = (UCTextSelectView) v.findViewById(ViewIds.viewDrawerSelect);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.menuButton != null) {
            views.menuButton.setOnClickListener(new ClickHandler(10, this));
        }

        if (views.searchButton != null) {
            views.searchButton.setOnClickListener(new ActionClickListener(9, this));
        }

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ViewClickListener(7, this));
        }

        if (views.editButton != null) {
            views.editButton.setOnClickListener(new ViewClickHandler(9, this));
        }

        // The drawer is removed from the root layout right after inflation; after this, only the
        // views.drawer reference holds it.
        if (views.drawer != null) {
            ((ViewGroup) queue.rootView).removeView(views.drawer);
        }

        // The header selector shows 3 entries and the drawer's shows 2 with enableLine set; both
        // report to onSelectionChanged.
        if (views.selectView != null) {
            views.selectView.listener = this;
            views.selectView.visibleCount = 3;
        }

        if (views.drawerSelect != null) {
            views.drawerSelect.enableLine = true;
            views.drawerSelect.visibleCount = 2;
            views.drawerSelect.listener = this;
        }

        // With every field null, the queue order gives watchlist 0, HK 1, US 2, AH 3 and grey
        // market 4, which is why index 0 means the watchlist elsewhere in this class.
        if (watchlistFragment == null) {
            ViewMode mode = ViewMode.None;
            watchlistFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.Watchlist, mode, true);
            this.watchlistFragment.embedded = true;
            this.watchlistFragment.navigator = this;
            this.addPending(this.watchlistFragment, false);
        }

        if (hkFragment == null) {
            hkFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.EquityInfo, ViewMode.HK, true);
            hkFragment.embedded = true;
            hkFragment.navigator = this;
            this.addPending(hkFragment, false);
        }

        if (usFragment == null) {
            usFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.EquityInfo, ViewMode.US, true);
            usFragment.embedded = true;
            usFragment.navigator = this;
            this.addPending(usFragment, false);
        }

        if (ahFragment == null) {
            ahFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.EquityInfo, ViewMode.AH, true);
            ahFragment.embedded = true;
            ahFragment.navigator = this;
            this.addPending(ahFragment, false);
        }

        // Unlike the other four children, this one is not flagged embedded.
        if (greyMktFragment == null) {
            ViewMode mode = ViewMode.None;
            greyMktFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.GreyMkt, mode, true);
            greyMktFragment.navigator = this;
            this.addPending(greyMktFragment, false);
        }

        if (views.backButton != null) {
            // The button is visible only on the first page; the choice is made once here, from the
            // restored selectedIndex.
            views.backButton.setVisibility(this.selectedIndex != 0 ? View.GONE : View.VISIBLE);
        }

        if (views.contentPager != null) {
            // The adapter is built only when at least one child is queued and only after every
            // addPending call, so it sees the full list. setSaveEnabled(false) stops the pager
            // from saving and restoring its own view state, which leaves selectedIndex to choose
            // the start page.
            if (this.pendingCallbacks.size() > 0) {
                pagerAdapter = new OptsPagerAdapter(getChildFragmentManager(), pendingCallbacks);
                views.contentPager.setSaveEnabled(false);
                views.contentPager.setAdapter(pagerAdapter);
                views.contentPager.setCurrentItem(selectedIndex);
                views.contentPager.addPageListener(new ChangeListener(this, 1));
            }
        }
    }

    @Override
    public final void onEvent(Object event) {

        if (event instanceof ScreenId) {
            // Only ScreenId ordinal 17 is handled, and it only rewrites selectedIndex; the pager
            // and selectors are not moved here.
            switch(((ScreenId) event).ordinal()) {
                case 17:
                    selectedIndex = 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onResumeHook() {
        // Only the selected page's child is re-enabled; a null result from getPendingAt is
        // skipped.
        WorkspaceFragment pendingItem = this.getPendingAt(selectedIndex);
        if (pendingItem != null) {
            pendingItem.onEnabled();
        }

    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        // Queued children are flushed before the five child references are cleared.
        flushPending();

        if (this.watchlistFragment != null) {
            this.watchlistFragment = null;
        }

        if (this.hkFragment != null) {
            this.hkFragment = null;
        }

        if (this.usFragment != null) {
            this.usFragment = null;
        }

        if (this.ahFragment != null) {
            this.ahFragment = null;
        }

        if (this.greyMktFragment != null) {
            this.greyMktFragment = null;
        }
    }

    @Override
    public final void onAppEvent(ScreenId screenId, OrderRecord rec) {
        dispatchToViewCtrl(screenId, rec);
    }

    public final void updateDrawer(boolean open, boolean instant) {

        // The drawer can open only on the first page: open=true with selectedIndex 2 gives
        // newState false. The two UI tasks are posted only when the state changes or instant is
        // true.
        boolean newState = selectedIndex.intValue() == 0 && open;
        if (instant != false || newState != this.drawerOpen) {
            this.drawerOpen = newState;
            UiUtil.post(new UiRunnable(this, newState, 5));
            UiUtil.post(new ViewUpdateTask2(8, this));
        }

    }

    public final void updateTabVisibility(int position, int lastPosition) {

        // A value of -1 skips that side: the tab at lastPosition gets onRefreshed, and the tab at
        // position gets onUpdated.
        if (lastPosition > -1) {
            WorkspaceFragment tab2 = this.getPendingAt(lastPosition);
            if (tab2 != null) {
                tab2.onRefreshed();
            }
        }

        if (position > -1) {
            WorkspaceFragment tab1 = this.getPendingAt(position);
            if (tab1 != null) {
                tab1.onUpdated();
            }
        }
    }

    /** The quote the screen shows; its code is what the navigator opens. */
    public final Quote2 quote = new Quote2();


    /**
     * Brings the tab at position on screen (-1 means the first tab): the pager scrolls there, the
     * tab at lastPosition (if any) is released (onUpdated) and the new one loaded (onRefreshed).
     */
    public final void updateSelection(int lastPosition, Integer position) {
        // A null or negative position becomes 0, so -1 gives index 0; an index past the children
        // skips the scroll but still reaches updateTabVisibility.
        int index = (position == null || position.intValue() < 0) ? 0 : position.intValue();
        if (index < this.pendingCallbacks.size()) {
            UiUtil.post(new ScrollTask(this, index, false, 0));
        }
        updateTabVisibility(lastPosition, index);
    }
}
