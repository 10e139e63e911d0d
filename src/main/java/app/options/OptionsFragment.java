/*
 * Shows a panel of futures quotes for one derivatives market. A selected holding filters the
 * session's futures buckets into a sorted list of derivative codes, which feeds the popup list
 * adapter; reloadOptions then turns up to twelve of those codes into buckets shown as cells of a
 * three-column collection. onCreateView inflates the layout and caches its child views in views,
 * and onViewCreated moves them into the composite control, so it must run after onCreateView.
 * onResume and the session listener both run pickHolding, refreshHoldings and reloadOptions in
 * that order, since each step reads what the previous one produced (selectedHolding, then
 * derivativeCodes). menuItems is shared by cell binding, click handling and the reload, and
 * updateMenuItems passes its symbols on; onStop clears them.
 */
package app.options;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.lang.Language;

import app.login.WorkspaceFragment;

import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.model2.Holding;

import app.order.OrderRecord;
import app.order.ui2.ClickDispatcher;

import app.push.PushMessage;

import app.quote3.UiUpdateTask;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.split.SplitListAdapter;

import app.settings2.TradeSessionState;

import app.text.UiUtil;

import app.ui.base.CellHolder;
import app.ui.base.CollectionDelegate;
import menu.TableSpec;
import app.ui.binding.ViewListener;
import app.ui.login.LoginMiniListener;
import app.menu.MenuListener;

import app.ui4.RunnableDispatcher;

import app.ui6.AnchoredDialog;
import app.ui6.DataSource;

import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class OptionsFragment extends WorkspaceFragment implements ViewListener, CollectionDelegate, MenuListener, TableSpec, LoginMiniListener {
    /**
     * Buckets shown in the collection, indexed by cell position; replaced under its own lock by
     * reloadOptions and read by onBindViewHolder, getItemCount and onItemClick.
     */
    public final ArrayList menuItems = new ArrayList();
    /**
     * Codes of buckets matching the selected holding's exchange and market type, sorted with
     * NameComparator and without duplicates; rebuilt by refreshHoldings and walked by
     * reloadOptions.
     */
    public final ArrayList derivativeCodes = new ArrayList();
    /**
     * Copy of the session's market info list, rebuilt by pickHolding; its first entry becomes
     * selectedHolding.
     */
    public final ArrayList holdings = new ArrayList();
    /**
     * Set to the first holding in onResume(), or null when there are none. When it is null,
     * refreshHoldings() yields an empty code list.
     */
    public Holding selectedHolding = null;
    /**
     * Child views found in onCreateView; any may be null if the layout lacks that id, which is why
     * each use checks for null.
     */
    public final ItemHolder views = new ItemHolder(0);
    /**
     * Created in onViewCreated and dropped in onDestroyView, so it is null between those calls,
     * hence the checks in refreshHoldings and the theme handlers.
     */
    public SplitListAdapter optionsAdapter = null;
    /**
     * Built together with the adapter, anchored to the panel view, and dismissed in onStop.
     */
    public AnchoredDialog popupDialog = null;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void handleAlertEvent(PushMessage pushMessage) {
        // Only alerts whose type ordinal is 1 hide the overlay; every other alert is ignored here.
        if (IntEnums.ordinal(pushMessage.type) == 1) {
            setOverlayVisible(false);
        }
    }

    @Override
    public final void handleAppEvent(DataSource dataSource, QuoteField quoteField) {
        super.handleAppEvent(dataSource, quoteField);
        // Events from other data sources get only the superclass handling.
        if (dataSource instanceof TradeSessionState) {
            // dispatch on the QuoteField ordinal
            int ordinal = quoteField.ordinal();
            TradeSessionState tradeSessionState = this.connectionState;
            if (ordinal == 27 || ordinal == 153) {
                // The derivatives login files the market and its futures (FuturesCfgs) after its
                // Connected notice: the holding is picked again, as onResume picks it.
                pickHolding();
                refreshHoldings();
                reloadOptions();
                // True for any derivatives connection status other than Connected; the UI update
                // task is posted to the UI thread with it.
                boolean isDisconnected = tradeSessionState.g2ffConnStatus != ConnectionState.Connected;
                UiUtil.runOnUiThread(new UiUpdateTask(this, isDisconnected, 1));
            } else if (ordinal == 877) {
                UCMenuView uCMenuView = (UCMenuView) this.views.footerView;
                if (uCMenuView != null) {
                    uCMenuView.setMenuItems(this.appConfig.menuList, ScreenId.None);
                }
            }
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme colorTheme) {
        super.onLanguageChanged(colorTheme);
        // priceView is the inflated root kept by onCreateView; its background is repainted from
        // the new theme.
        View view = this.viewHolder.priceView;
        if (view != null) {
            ((ViewGroup) view).setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        // Fetches the down-arrow image again under the new theme and sets it on the title, passing
        // two 35 dp values converted to pixels.
        android.support.v4.media.session.h_2.setCompoundImages(this.views.titleView, UiUtil.dpToPx(35), UiUtil.dpToPx(35), 0, UiUtil.getImageResId(ColorIds.IMG_ARROW_DOWN_N));
        Object obj = this.views.titleView;
        if (((TextView) obj) != null) {
            ((TextView) obj).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION));
            // The title always shows the all-options label, whatever holding or code is selected.
            this.views.titleView.setText(UiUtil.getString(StringIds.LBL_OPTIONS_ALL));
        }
        if (this.optionsAdapter != null) {
            this.optionsAdapter.applyStyle(colorTheme);
        }
        UCMenuView uCMenuView = (UCMenuView) this.views.footerView;
        if (uCMenuView != null) {
            uCMenuView.applyTheme(colorTheme);
        }
        UCLoginMiniView uCLoginMiniView = (UCLoginMiniView) this.views.rowView;
        if (uCLoginMiniView != null) {
            uCLoginMiniView.applyColorTheme(colorTheme);
        }
        UICollectionView uICollectionView = (UICollectionView) this.views.actionView;
        if (uICollectionView != null) {
            // reloadData rebinds every visible cell so the cells pick up the new theme.
            uICollectionView.reloadData();
        }
    }

    @Override
    public final void onSettingsChanged(Language language) {
        // A language change re-reads every shown text: the title, popup list rows, menu titles and
        // login view text.
        updateTitle();
        Object obj = this.views.titleView;
        if (((TextView) obj) != null) {
            ((TextView) obj).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION));
            this.views.titleView.setText(UiUtil.getString(StringIds.LBL_OPTIONS_ALL));
        }
        if (this.optionsAdapter != null) {
            this.optionsAdapter.refreshList();
        }
        UCMenuView uCMenuView = (UCMenuView) this.views.footerView;
        if (uCMenuView != null) {
            uCMenuView.updateTitles(language);
        }
        UCLoginMiniView uCLoginMiniView = (UCLoginMiniView) this.views.rowView;
        if (uCLoginMiniView != null) {
            uCLoginMiniView.updateText();
        }
        UICollectionView uICollectionView = (UICollectionView) this.views.actionView;
        if (uICollectionView != null) {
            uICollectionView.reloadData();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        UCMenuView uCMenuView = (UCMenuView) this.views.footerView;
        // A view can have only one parent, so each child is detached from the inflated root before
        // being handed to the composite control.
        if (uCMenuView != null) {
            ((ViewGroup) this.viewHolder.priceView).removeView(uCMenuView);
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.views.contentView;
        if (relativeLayout != null) {
            // Taps on the panel go through a ClickDispatcher bound to this fragment.
            relativeLayout.setOnClickListener(new ClickDispatcher(4, this));
            ((ViewGroup) this.viewHolder.priceView).removeView((RelativeLayout) this.views.contentView);
        }
        UICollectionView uICollectionView = (UICollectionView) this.views.actionView;
        if (uICollectionView != null) {
            ((ViewGroup) this.viewHolder.priceView).removeView(uICollectionView);
        }
        UCLoginMiniView uCLoginMiniView = (UCLoginMiniView) this.views.rowView;
        if (uCLoginMiniView != null) {
            ((ViewGroup) this.viewHolder.priceView).removeView(uCLoginMiniView);
        }
        CompositeCtrl compositeCtrl = (CompositeCtrl) this.views.extraView;
        if (compositeCtrl != null) {
            compositeCtrl.setFragmentManager(getChildFragmentManager());
            ((CompositeCtrl) this.views.extraView).fixedCount = 0;
            ((CompositeCtrl) this.views.extraView).fillRemaining = true;
            ((CompositeCtrl) this.views.extraView).scrollListener = this;
        }
        UCMenuView uCMenuView2 = (UCMenuView) this.views.footerView;
        if (uCMenuView2 != null) {
            // The footer menu starts inactive, calls back into this fragment as its page renderer,
            // and is the first child added to the composite control.
            uCMenuView2.isActive = false;
            uCMenuView2.pageRenderer = this;
            UCMenuView uCMenuView3 = (UCMenuView) this.views.footerView;
            if (uCMenuView3 != null) {
                uCMenuView3.setMenuItems(this.appConfig.menuList, ScreenId.None);
            }
            if (((CompositeCtrl) this.views.extraView) != null) {
                ((CompositeCtrl) this.views.extraView).addView2((UCMenuView) this.views.footerView);
            }
        }
        // Both are null after onDestroyView, so each new view gets a fresh adapter and dialog.
        if (this.optionsAdapter == null) {
            SplitListAdapter splitListAdapter = new SplitListAdapter(this.activity);
            this.optionsAdapter = splitListAdapter;
            splitListAdapter.autoSelect = false;
            splitListAdapter.owner = this;
        }
        if (this.popupDialog == null) {
            this.popupDialog = new AnchoredDialog(this.activity);
            this.popupDialog.setSize(0, 310);
        }
        // The dialog shows the options list and opens anchored to the panel view.
        this.popupDialog.setContentView(this.optionsAdapter);
        this.popupDialog.setAnchor((RelativeLayout) this.views.contentView, UiUtil.popupAlignment(Boolean.FALSE));
        UCLoginMiniView uCLoginMiniView2 = (UCLoginMiniView) this.views.rowView;
        if (uCLoginMiniView2 != null) {
            ((ViewGroup) this.viewHolder.priceView).addView(uCLoginMiniView2);
            ((UCLoginMiniView) this.views.rowView).listener = this;
        }
        // After the footer menu, the panel and then the collection are added, which fixes their
        // order inside the composite control.
        if (((RelativeLayout) this.views.contentView) != null) {
            ((CompositeCtrl) this.views.extraView).addView2((RelativeLayout) this.views.contentView);
        }
        if (((UICollectionView) this.views.actionView) != null) {
            ((UICollectionView) this.views.actionView).setColumnCount(3);
            ((UICollectionView) this.views.actionView).delegate = this;
            ((CompositeCtrl) this.views.extraView).addView2((UICollectionView) this.views.actionView);
        }
        if (((CompositeCtrl) this.views.extraView) != null) {
            ((CompositeCtrl) this.views.extraView).refreshViews();
        }
    }

    @Override
    public final void onViewDetached(CellHolder cellHolder) {
        DerivativesBoxCell derivativesBoxCell = cellHolder instanceof DerivativesBoxCell ? (DerivativesBoxCell) cellHolder : null;
        if (derivativesBoxCell != null) {
            // Binding nulls clears the quote a cell showed once it leaves the screen.
            derivativesBoxCell.bind(null, null);
        }
    }

    @Override
    public final void onAvailabilityChanged(Boolean bool) {
        bool.booleanValue();
    }

    @Override
    public final void onBooleanChanged(Boolean bool) {
    }

    @Override
    public final void onBindViewHolder(UICollectionView uICollectionView, CellHolder cellHolder, int i6) {
        FuturesBucket futuresBucket;
        DerivativesBoxCell derivativesBoxCell = cellHolder instanceof DerivativesBoxCell ? (DerivativesBoxCell) cellHolder : null;
        ArrayList arrayList = this.menuItems;
        // A position past the end of menuItems binds a null quote; for example, position 5 after a
        // reload left 3 buckets gives an empty cell.
        if (i6 < arrayList.size()) {
            futuresBucket = (FuturesBucket) arrayList.get(i6);
        } else {
            futuresBucket = null;
        }
        if (derivativesBoxCell != null) {
            derivativesBoxCell.bind(futuresBucket != null ? this.quoteStore.getQuote(futuresBucket.symbol, true) : null, null);
        }
    }

    @Override
    public final int getItemCount(UICollectionView uICollectionView) {
        return this.menuItems.size();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated without attaching; the root view is kept as priceView and its children are
        // looked up by id below.
        View inflate = layoutInflater.inflate(LayoutIds.mx_options_info_view_ctrl, viewGroup, false);
        this.viewHolder.priceView = (ViewGroup) inflate;
        ItemHolder itemHolder = this.views;
        itemHolder.extraView = (CompositeCtrl) inflate.findViewById(ViewIds.compCtrl);
        itemHolder.footerView = (UCMenuView) inflate.findViewById(ViewIds.viewMenu);
        itemHolder.rowView = (UCLoginMiniView) inflate.findViewById(ViewIds.viewLoginMini);
        itemHolder.actionView = (UICollectionView) inflate.findViewById(ViewIds.viewBox);
        itemHolder.contentView = (RelativeLayout) inflate.findViewById(ViewIds.viewPanel);
        itemHolder.titleView = (TextView) inflate.findViewById(ViewIds.lblSelectMenu);
        return inflate;
    }

    public final CellHolder onCreateCell(app.table.TableParent parent) {
        // The parent supplies the context and layout params only, because the cell view is not
        // attached to it.
        return new DerivativesBoxCell(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mx_derivatives_box_cell, parent, false));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping these lets the next onViewCreated build a fresh adapter and dialog.
        if (this.optionsAdapter != null) {
            this.optionsAdapter = null;
        }
        if (this.popupDialog != null) {
            this.popupDialog = null;
        }
        UICollectionView uICollectionView = (UICollectionView) this.views.actionView;
        if (uICollectionView != null) {
            // Clearing the delegate and scroll listener stops the views from calling back into
            // this fragment once its view is gone.
            uICollectionView.delegate = null;
        }
        CompositeCtrl compositeCtrl = (CompositeCtrl) this.views.extraView;
        if (compositeCtrl != null) {
            compositeCtrl.release();
            ((CompositeCtrl) this.views.extraView).scrollListener = null;
        }
    }

    @Override
    public final void onItemClick(int i6) {
        OrderRecord orderRecord = new OrderRecord();
        ArrayList arrayList = this.menuItems;
        // A position out of range still navigates to the Options screen, but with a null tag.
        orderRecord.tag = i6 < arrayList.size() ? (FuturesBucket) arrayList.get(i6) : null;
        navigateTo(ScreenId.Options, orderRecord);
    }

    @Override
    public final void onResume() {
        super.onResume();
        pickHolding();
        refreshHoldings();
        // The same connection check and UI task that the session event handler uses.
        boolean isDisconnected = this.connectionState.g2ffConnStatus != ConnectionState.Connected;
        UiUtil.runOnUiThread(new UiUpdateTask(this, isDisconnected, 1));
        // Both listeners are removed again in onStop.
        this.connectionState.addListener(this, QuoteField.G2FFConnStatus);
        this.connectionState.addListener(this, QuoteField.FuturesCfgs);
        // Runs last because it walks the derivativeCodes that refreshHoldings has just rebuilt.
        reloadOptions();
    }

    /** The market's holdings, the first of them selected (none before the derivatives login files them). */
    public final void pickHolding() {
        // The holdings list is rebuilt under its own lock; selectedHolding is set after the lock
        // is released.
        synchronized (this.holdings) {
            if (this.holdings.size() > 0) {
                this.holdings.clear();
            }
            // A null or empty result leaves holdings empty.
            ArrayList holdingList = this.connectionState.getFuturesMarketInfo("HK");
            if (holdingList != null && holdingList.size() > 0) {
                Iterator it = holdingList.iterator();
                while (it.hasNext()) {
                    this.holdings.add((Holding) it.next());
                }
            }
        }
        // Reset first so that an empty market leaves no stale selection behind.
        this.selectedHolding = null;
        if (this.holdings.size() > 0) {
            this.selectedHolding = (Holding) this.holdings.get(0);
        }
    }

    @Override
    public final void onReady() {
        Object obj = this.views.footerView;
        // Lays out the footer menu first, then the composite control.
        if (((UCMenuView) obj) != null) {
            ((UCMenuView) obj).onLayoutChanged();
        }
        Object obj2 = this.views.extraView;
        if (((CompositeCtrl) obj2) != null) {
            ((CompositeCtrl) obj2).layoutViews();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The AnchoredDialog is closed so it does not stay open while the fragment is stopped.
        Dialog dialog = this.popupDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.connectionState.removeListener(this, QuoteField.G2FFConnStatus);
        this.connectionState.removeListener(this, QuoteField.FuturesCfgs);
        // Passing null clears the items, and because the list is empty no symbols are added or
        // requested.
        updateMenuItems(null);
    }

    @Override
    public final void onSubAction() {
        // Requests the current items again with mode 2, but only when there are any.
        if (hasItems()) {
            requestList(copyItems(), 2);
        }
    }

    @Override
    public final void onTextSelected(UCTextSelectView uCTextSelectView, int i6) {
    }

    @Override
    public final void openLogin() {
        // Login goes to the derivatives login screen with no extra record.
        navigateTo(ScreenId.LoginDerivatives, null);
    }

    @Override
    public final void openScreen(ScreenId screenId) {
        navigateTo(screenId, null);
    }

    public final void reloadOptions() {
        FuturesBucket bucket;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Walks the codes in sorted order and keeps buckets whose symbol fails the f_2.isNullOrEmpty check,
        // stopping once 12 are collected.
        Iterator it = this.derivativeCodes.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DerivativeCode derivativeCode = (DerivativeCode) it.next();
            if ((bucket = this.connectionState.findFuturesBucket(derivativeCode, false)) != null && !android.support.v4.media.f_2.isNullOrEmpty(bucket.symbol)) {
                arrayList.add(bucket);
            }
            // The cap is checked after each add, so at most 12 buckets are kept; with 20 usable
            // codes, the walk stops at the twelfth.
            if (arrayList.size() >= 12) {
                break;
            }
        }
        // Fallback: if no code yielded a usable bucket but codes exist, the first code's bucket is
        // looked up with the flag set to true and used anyway, with a fixed default symbol put in
        // when its own symbol fails the check.
        if (arrayList.size() == 0 && this.derivativeCodes.size() > 0) {
            FuturesBucket firstBucket = this.connectionState.findFuturesBucket((DerivativeCode) this.derivativeCodes.get(0), true);
            if (android.support.v4.media.f_2.isNullOrEmpty(firstBucket.symbol)) {
                firstBucket.symbol = ".HSI";
            }
            arrayList.add(firstBucket);
        }
        // menuItems is replaced under its lock, and the symbols are collected in the same order as
        // the buckets.
        synchronized (this.menuItems) {
            if (this.menuItems.size() > 0) {
                this.menuItems.clear();
            }
            if (arrayList.size() > 0) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    FuturesBucket futuresBucket = (FuturesBucket) it2.next();
                    this.menuItems.add(futuresBucket);
                    arrayList2.add(futuresBucket.symbol);
                }
            }
        }
        // The symbol list goes to updateMenuItems outside the lock, then a refresh task is posted
        // to the UI thread.
        updateMenuItems(arrayList2);
        UiUtil.runOnUiThread(new RunnableDispatcher(9, this));
    }

    public final void refreshHoldings() {
        ArrayList arrayList = new ArrayList();
        for (FuturesBucket futuresBucket : (ArrayList<FuturesBucket>) this.connectionState.futuresKeys) {
            // Null buckets and buckets with no contracts are skipped.
            if (futuresBucket != null && futuresBucket.contracts.size() > 0) {
                Holding holding = this.selectedHolding;
                // A bucket counts only if both its exchange and market type match the selected
                // holding; contains drops repeats, so two matching buckets with the same code add
                // that code once.
                if (holding != null && futuresBucket.exchange == holding.exchange && futuresBucket.marketType == holding.marketType && !arrayList.contains(futuresBucket.code)) {
                    arrayList.add(futuresBucket.code);
                }
            }
        }
        // Sorted before the swap, so derivativeCodes is never seen half-built or unsorted while
        // its lock is held.
        Collections.sort(arrayList, new NameComparator());
        synchronized (this.derivativeCodes) {
            this.derivativeCodes.clear();
            this.derivativeCodes.addAll(arrayList);
            SplitListAdapter splitListAdapter = this.optionsAdapter;
            if (splitListAdapter != null) {
                splitListAdapter.setItems(this.derivativeCodes);
            }
        }
    }

    public final void updateMenuItems(ArrayList arrayList) {
        // A null list is treated as empty.
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        // Both filtered lists are computed from the new symbols before clearItems runs.
        ArrayList filterNewItems = filterNewItems(arrayList);
        ArrayList filterItems = filterItems(arrayList);
        clearItems();
        // While disconnected, the items are only cleared; nothing is added or requested.
        if (isConnected()) {
            requestListAlt(filterItems, 2);
            // Order here is: the alternate request for the filtered items, then adding all the
            // symbols, then the request for the new items.
            addItems(arrayList, true);
            requestList(filterNewItems, 2);
        }
    }
}
