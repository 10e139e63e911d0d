/*
 * Runs the stock options screen: a fragment whose layout holds a title bar, two tab selectors, a
 * drawer and a pager with one child workspace page that is created on demand. onCreateView
 * inflates the layout and fills the views holder, and onViewCreated wires the buttons and
 * selectors, creates the child and binds the pager. onResume fills both selectors and selects
 * selectedIndex. selectedIndex is the state that the selectors, the pager, the edit button and
 * updateWatchState all read, and onEvent can reset it to the first page. onDestroyView undoes the
 * selector and pager bindings so that a new view can bind again.
 */
package app.equity3;

import app.panel.PanelDelegate;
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

import app.actionbar.SwitchRunnable;
import app.browser.BaseFragment;
import app.callbacks.AlertBar;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.res.ClickActionListener;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.binding.ViewListener;
import app.ui4.RefreshTask;
import app.ui4.ViewActionRunnable;
import app.ui6.ClickDispatcher;
import app.ui6.OptsPagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import equity.StockOptsViews;

public class StockOptsFragment extends BaseFragment implements ViewListener, ViewEventListener
{
    // Stock options screen
    public final static int DEFAULT_POSITION = 0;
    /**
     * Index of the shown page. It is read with intValue or auto-unboxing wherever it is used, so
     * it must never be set to null. onResume treats -1 as page 0.
     */
    public Integer selectedIndex = Integer.valueOf(DEFAULT_POSITION);

    /**
     * Holds every view looked up in onCreateView. A field stays null when the layout lacks its id,
     * which is why each use below is guarded.
     */
    public final StockOptsViews views = new StockOptsViews(0);   // refs

    /**
     * The single child page. onViewCreated creates it only while it is null, so a recreated view
     * reuses it. finalize drops the reference.
     */
    public WorkspaceFragment optsFragment = null;

    /**
     * The watch state that updateWatchState last applied. It starts false, so the first call that
     * turns watching on is not skipped.
     */
    public boolean watchEnabled;

    public StockOptsFragment ()
    {
        new ArrayList<>();
        watchEnabled = false;
    }

    // Implementation of ViewListener

    @Override
    public final void onBecomeVisible ()
    {
    }

    @Override
    public final void onLayoutSelected(WorkspaceFragment target)
    {
    }

    @Override
    public final void onVisibilityChanged (boolean visible)
    {
    }

    @Override
    public final void onQuoteUpdate (ScreenId screenId, OrderRecord entity)
    {
        // Pass on to viewCtrl

        dispatchToViewCtrl(screenId, entity);
    }

    @Override
    public final void onInfoMessage (ScreenType type, ViewMode fromView, String message)
    {
    }

    /**
     * Only a ScreenId with ordinal 9 resets the page. No view is touched here, so the reset shows
     * on the next onViewCreated or onResume, which both read selectedIndex.
     */
    @Override
    public final void onEvent (Object arg)
    {
        // Reset to the first page
        if ((arg instanceof ScreenId) && (((ScreenId) arg).ordinal() == 9))
            selectedIndex = DEFAULT_POSITION;
    }

    @Override
    public final void onLoginComplete ()
    {
    }

    @Override
    public final void onViewReset ()
    {
    }

    @Override
    public final void onTimeTick (java.util.Date lastTime, boolean hasConnection)
    {
    }

    @Override
    public final void onAttach (Context activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
    }

    // Instantiate view hierarchy

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container)
    {
        final int contentId = LayoutIds.derivatives_comp_ctrl;

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View view = inflater.inflate(contentId, container, false);

        // Use master view as viewCtrl.rootView
        viewCtrl.rootView = (ViewGroup) view;

        // These lookups must run before onViewCreated, which attaches the buttons' click
        // listeners.
        views.menuButton = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
        views.searchButton = (CustImageButton) view.findViewById(ViewIds.btn_Search);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.editButton = (CustImageButton) view.findViewById(ViewIds.btn_Edit);

        views.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.compactTitleView = (RelativeLayout) view.findViewById(ViewIds.viewTitleCompact);
        // The title bar and its compact twin are the collapsed / expanded pair that SwitchRunnable 4 switches.
        views.collapsedLayout = views.titleView;
        views.expandedLayout = views.compactTitleView;
        views.selectView = (UCTextSelectView) view.findViewById(ViewIds.view_select);
        // The pager gets its pages in onViewCreated and loses its adapter in onDestroyView.
        views.contentPager = (FragmentViewPager) view.findViewById(ViewIds.view_CompContent);

        // onViewCreated takes the drawer off the root, and DrawerController's panel delegate puts
        // it back when asked.
        views.drawerView = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
        views.drawerTitle = (TextView) view.findViewById(ViewIds.lbl_DrawerTitle);
        views.drawerSelectView = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);

        return view;
    }


    /**
     * Either selector calls this when a tab is picked. An option at or past the number of pending
     * pages is ignored, and the page switch is posted to the UI thread rather than run inline.
     */
    @Override
    public final void onTextSelected (UCTextSelectView selectView, int option)
    {
        // Set active child

        if (option < pendingCallbacks.size())
            UiUtil.postOnUi(new PageSelectTask(this, option));

        // Clear any alert
        final AlertBar alertBar = delegate.alertBar;

        // The alert is cleared on every selection, including one that the check above ignored.
        if (alertBar != null)
            alertBar.setMessage(null, false);
    }

    @Override
    public final void onStart()
    {
        mCalled = true;

    }

    @Override
    public final void onStop ()
    {
        mCalled = true;
    }

    /**
     * Reverses onViewCreated and onResume. Both selectors lose their listener, options and
     * selection (Integer.MAX_VALUE lies past any option). The pager drops its adapter so it no
     * longer holds the old pages.
     */
    @Override
    public final void onDestroyView ()
    {
        // Undo GUI bindings
        if (views.selectView != null)
        {
            views.selectView.listener = null;
            views.selectView.setSelections(null);
            views.selectView.setSelected(Integer.MAX_VALUE);
        }

        if (views.drawerSelectView != null)
        {
            views.drawerSelectView.listener = null;
            views.drawerSelectView.setSelections(null);
            views.drawerSelectView.setSelected(Integer.MAX_VALUE);
        }

        // Release resources
        if (pagerAdapter != null)
            pagerAdapter = null;

        // Detach from pager
        if (views.contentPager != null)
        {
            views.contentPager.setAdapter(null);
        }

        mCalled = true;
    }

    // Overrides of Object
    @Override
    public final void finalize () throws Throwable
    {
        super.finalize();

        flushPending();

        // Discard the reference to the child page
        if (optsFragment != null)
            optsFragment = null;
    }

    @Override
    public final void onResume ()
    {
        mCalled = true;

        // Fill the tab selectors
        final int index = (selectedIndex.intValue() != -1) ? selectedIndex.intValue() : 0;

        // The same list feeds the top selector and the drawer selector, so both show the same tab
        // and selection.
        final ArrayList tabs = new ArrayList<> ();
        tabs.add(UiUtil.getString(StringIds.TT_STOCKOPTS_WL));

        if (views.selectView != null)
        {
            views.selectView.setSelections(tabs);
            views.selectView.setSelected(index);
        }

        if (views.drawerSelectView != null)
        {
            views.drawerSelectView.setSelections(tabs);
            views.drawerSelectView.setSelected(index);
        }

        // Posting on the root view runs the action after the current layout pass. rootView is set
        // in onCreateView, so onResume needs the view to exist first.
        viewCtrl.rootView.post(new ViewActionRunnable(10, this));
    }

    /**
     * Passing -1 as the old child skips the first branch of switchFragments, so only the selected
     * page gets onUpdated.
     */
    @Override
    public final void onPause()
    {
        // Make visible
        switchFragments(selectedIndex, -1);

        mCalled = true;
    }

    @Override
    public final void onViewCreated (View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        if (views.menuButton != null)
            views.menuButton.setOnClickListener(new ClickActionListener(4, this));

        if (views.searchButton != null)
            views.searchButton.setOnClickListener(new RoutedClickListener(3, this));

        if (views.editButton != null)
            views.editButton.setOnClickListener(new MultiClickListener(1, this));

        if (views.backButton != null)
            views.backButton.setOnClickListener(new ClickDispatcher(3, this));

        // Don't show drawer at frame level
        if (views.drawerView != null)
            viewCtrl.rootView.removeView(views.drawerView);

        if (views.selectView != null)
        {
            // The top and drawer selectors differ only in colorStyle and the drawer flag, and both
            // report to onTextSelected on this fragment.
            views.selectView.colorStyle = 3;
            views.selectView.listener = this;
        }

        if (views.drawerSelectView != null)
        {
            views.drawerSelectView.inDrawer = true;
            views.drawerSelectView.colorStyle = 2;
            views.drawerSelectView.listener = this;
        }

        // Create on-demand
        if (optsFragment == null)
        {
            final boolean defer = true;

            // The child is a watchlist workspace in stock options view mode. Setting its navigator
            // and adding it to the pending list happen once, because this block runs only while
            // optsFragment is null.
            optsFragment = (WorkspaceFragment) delegate.fragmentFactory.create(ScreenType.Watchlist, ViewMode.StockOpts, defer);

            optsFragment.navigator = this;

            addPending(optsFragment, Boolean.FALSE);
        }

        // INVISIBLE keeps the search button's space in the title bar, unlike the GONE used for the
        // edit button below.
        if (views.searchButton != null)
            views.searchButton.setVisibility(View.INVISIBLE);

        // Only enable editing on the first page
        if (views.editButton != null)
            views.editButton.setVisibility(selectedIndex.intValue() == 0 ? View.VISIBLE : View.GONE);

        // Link to active views
        if (views.contentPager != null)
        {
            final ArrayList pages = pendingCallbacks;

            // With no pages, the pager gets neither an adapter nor a page listener.
            if (pages.size() > 0)
            {
                pagerAdapter = new OptsPagerAdapter(getChildManager(), pages);

                // With saving off, the pager keeps no page of its own across recreation.
                // selectedIndex, set next, is the only source of the shown page.
                views.contentPager.setSaveEnabled(false);
                views.contentPager.setAdapter(pagerAdapter);

                views.contentPager.setCurrentItem(selectedIndex.intValue());
                views.contentPager.addPageListener(new TabSelectionListener(this, 0));   // listen for page drags
            }
        }
    }

    // Helpers

    @Override
    public final void onDestroy ()
    {
        mCalled = true;
    }

    @Override
    public final void onDetach ()
    {
        mCalled = true;
    }

    /**
     * Tells the old page it was left (onRefreshed) and the new page it is shown (onUpdated). Pass
     * -1 for either to skip it; a null from getItemAt is also skipped.
     */
    public final void switchFragments (int child, int oldChild)
    {
        // Pause the old tab
        if (oldChild > -1)
        {
            WorkspaceFragment oldFragment = getItemAt(oldChild);

            if (oldFragment != null)
                oldFragment.onRefreshed();
        }

        // Resume the new tab
        if (child > -1)
        {
            WorkspaceFragment newFragment = getItemAt(child);

            if (newFragment != null)
                newFragment.onUpdated();
        }
    }

    /**
     * Watching is on only while the first page is shown and attach is true. Example: selectedIndex
     * 1 with attach true gives enable false; if watchEnabled is already false and force is false,
     * the method returns without posting anything. Otherwise the new state is stored before the
     * two UI tasks are posted.
     */
    public final void updateWatchState (boolean attach, boolean force)
    {
        final boolean enable = (selectedIndex.intValue() == 0) && attach;

        if (!force && (enable == watchEnabled))
            return;

        watchEnabled = enable;

        UiUtil.postOnUi(new SwitchRunnable(4, this));
        UiUtil.postOnUi(new RefreshTask(8, this));
    }

    /**
     * Set in onViewCreated when there are pages, and cleared in onDestroyView.
     */
    public OptsPagerAdapter pagerAdapter;

    /**
     * The menu button's side: its panel delegate shows the drawer (kept off the frame by
     * onViewCreated) inside the given root layout, over the content.
     */
    public final class DrawerController {
        /**
         * root is the layout the drawer is shown in. A drawer that already has a parent is not
         * added again, because ViewGroup.addView throws for a view that has a parent. bringToFront
         * then places it above the content.
         */
        public PanelDelegate panelDelegate = (root, animated) -> {
            View drawer = views.drawerView;
            if (drawer == null || root == null) {
                return;
            }
            if (drawer.getParent() == null) {
                root.addView(drawer);
            }
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
        };
    }

    public final DrawerController controller = new DrawerController();
}
