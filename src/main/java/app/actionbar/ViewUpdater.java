/*
 * Gathers several small callbacks in one class, each instance bound to a kind and a target whose
 * type depends on the constructor used. With the no-argument constructor, the target is a table
 * mapping names to per-key reference counts, which addCounts, removeAndCollect and removeCounts
 * change while holding that table's lock. With a TableParent target, the holder methods keep
 * attached and cached item holders' positions and flags in step with adapter changes, then flag
 * the table for relayout. Other targets serve horizontal scroll syncing for a row, toggle updates,
 * web view provider wrapping and biometric live-data observation.
 */
package app.actionbar;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.biometric.FingerprintDialogFragment;

import app.reflect.ProxyFactory;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import controller.BaseToggleController;
import controller.ToggleController;

import app.table.BaseRowView;

import java.util.ArrayList;
import java.util.Hashtable;

import app.ui6.ScrollListener;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import panel.TogglePanel;

import recycler.HolderCache;
import recycler.ItemHolder;
import recycler.ItemLayoutParams;
import app.table.TableParent;
import recycler.UpdateOp;

import subscription.RemovalResult;

import textutil.TextViewWrapper;

import toggle.Toggle;
import toggle.ToggleListener;
import toggle.UpdateScope;

import webcompat.ProviderFactory;

import widget.CallbackTarget;
import widget.WidgetCallback;
import widget.WidgetListener;

public final class ViewUpdater implements WidgetCallback, WidgetListener, androidx.lifecycle.Observer, ProviderFactory, ScrollListener, ToggleListener {
    /**
     * Only applyFlag and onChanged branch on kind. The other methods rely on the target's type
     * alone.
     */
    public final int kind;
    public final Object target;

    /**
     * Kind 10 with an empty name-to-counts table, which is the target the counting methods expect.
     */
    public ViewUpdater() {
        kind = 10;
        target = new Hashtable<String, Hashtable<Integer, Integer>>();
    }

    // Increments the count of every positive key under the given name.
    public final void addCounts(String key, ArrayList keys) {
        // Null or empty names and empty key lists are ignored, and keys of zero or below are never
        // counted. For a new name, each key starts at 1 even if it appears twice in the list. For
        // an existing name, every occurrence adds 1, so adding [3, 3] gives {3=2}.
        if (key != null && key.length() > 0 && keys.size() > 0) {
            // The table's own monitor guards every read-modify-write, including those in
            // removeAndCollect and removeCounts.
            synchronized ((Hashtable) this.target) {
                if (((Hashtable) this.target).containsKey(key)) {
                    Hashtable<Integer, Integer> hashtable = (Hashtable) ((Hashtable) this.target).get(key);
                    for (Integer keyInt : (ArrayList<Integer>) keys) {
                        if (keyInt.intValue() > 0) {
                            if (hashtable.containsKey(keyInt)) {
                                hashtable.put(keyInt, Integer.valueOf(hashtable.get(keyInt).intValue() + 1));
                            } else {
                                hashtable.put(keyInt, Integer.valueOf(1));
                            }
                        }
                    }
                } else {
                    Hashtable<Integer, Integer> hashtable2 = new Hashtable<Integer, Integer>();
                    for (Integer keyInt : (ArrayList<Integer>) keys) {
                        if (keyInt.intValue() > 0) {
                            hashtable2.put(keyInt, 1);
                        }
                    }
                    ((Hashtable) this.target).put(key, hashtable2);
                }
            }
        }
    }

    /**
     * Scans the attached children for a valid holder at the position and returns a non-hidden
     * match at once. A hidden match is only remembered, and the final check returns null for it,
     * so null comes back when no visible holder is at that position.
     */
    public final ItemHolder findHolderAt(int position) {
        TableParent owner = (TableParent) this.target;
        int cnt = owner.childHelper.getCount();
        ItemHolder resultHolder = null;
        for (int i = 0; i < cnt; i++) {
            View view = owner.childHelper.getChildAt(i);
            ItemHolder holder = TableParent.getHolder(view);
            if (holder != null && !holder.isInvalid() && holder.position == position) {
                if (!owner.childHelper.isHidden(holder.itemView)) {
                    return holder;
                }
                resultHolder = holder;
            }
        }
        if (resultHolder == null) {
            return null;
        }
        TableParent owner2 = (TableParent) this.target;
        if (owner2.childHelper.isHidden(resultHolder.itemView)) {
            return null;
        }
        return resultHolder;
    }

    /**
     * Marks every holder whose position lies in [positionStart, positionStart + itemCount) as
     * changed. For example, start 4 and count 2 cover positions 4 and 5. Attached holders get flag
     * 2, the payload and dirty insets. Cached holders in range get flag 2 and are passed to
     * recycleAt.
     */
    public final void markRangeChanged(int positionStart, int itemCount, Object payload) {
        TableParent owner = (TableParent) this.target;
        int cnt = owner.childHelper.getCount();
        int positionEnd = positionStart + itemCount;
        for (int i = 0; i < cnt; i++) {
            View child = owner.childHelper.getChildAt(i);
            ItemHolder holder = TableParent.getHolder(child);
            if (holder != null && !holder.isIgnored()) {
                int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2);
                    holder.addPayload(payload);
                    ((ItemLayoutParams) child.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        HolderCache recycler = owner.recycler;
        ArrayList<ItemHolder> viewHolders = recycler.cachedHolders;
        int cnt2 = viewHolders.size();
        // The cache is walked from the end, which keeps the remaining indices valid if recycleAt
        // removes the entry.
        while (true) {
            int cnt22 = cnt2 - 1;
            if (cnt22 >= 0) {
                ItemHolder holder2 = viewHolders.get(cnt22);
                if (holder2 != null) {
                    int position2 = holder2.position;
                    if (position2 >= positionStart && position2 < positionEnd) {
                        holder2.addFlags(2);
                        recycler.recycleAt(cnt22);
                    }
                }
                cnt2 = cnt22;
            } else {
                ((TableParent) this.target).dataChanged = true;
                return;
            }
        }
    }

    /**
     * Shifts every attached and cached holder at or after start by count, so a negative count
     * moves them toward the front. structureChanged is set only when an attached holder moved. A
     * layout is always requested and itemsChanged is always set.
     */
    public final void offsetPositionsAfter(int start, int count) {
        TableParent owner = (TableParent) this.target;
        int positionStart = start;
        int itemCount = count;
        int cnt = owner.childHelper.getCount();
        for (int i = 0; i < cnt; i++) {
            View child = owner.childHelper.getChildAt(i);
            ItemHolder holder = TableParent.getHolder(child);
            if (holder != null && !holder.isIgnored() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false);
                owner.state.structureChanged = true;
            }
        }
        HolderCache recycler = owner.recycler;
        ArrayList<ItemHolder> viewHolders = recycler.cachedHolders;
        int i2 = viewHolders.size();
        while (true) {
            int cnt2 = i2 - 1;
            if (cnt2 >= 0) {
                ItemHolder holder2 = viewHolders.get(cnt2);
                if (holder2 != null && holder2.position >= positionStart) {
                    holder2.offsetPosition(itemCount, true);
                }
                i2 = cnt2;
            } else {
                owner.requestLayout();
                ((TableParent) this.target).itemsChanged = true;
                return;
            }
        }
    }

    @Override // app.ui6.ScrollListener
    public final void onScrolled(CustHorizontalScrollView scrolledView, int scrollOffset) {
        // Scrolls the user did not make are ignored, so only user scrolls are applied to the row.
        if (!scrolledView.userScrolling) {
            return;
        }
        BaseRowView.applyScroll((BaseRowView) this.target, scrollOffset);
    }

    @Override // app.ui6.ScrollListener
    public final void onScrollStopped(CustHorizontalScrollView scrolledView) {
        BaseRowView rowView = (BaseRowView) this.target;
        // The stopped view is passed to the row's adapter only when the row has one.
        if (rowView.adapter != null) {
            rowView.adapter.syncScroll(scrolledView);
        }
    }

    public final void dispatchUpdate(UpdateOp payload) {
        TableParent owner = (TableParent) this.target;
        int cmd = payload.cmd;
        // cmd 1 reports an add, 2 a remove, 4 an update and 8 a move to the table's data observer,
        // each with positionStart and itemCount. Any other value is ignored.
        if (cmd != 1) {
            if (cmd != 2) {
                if (cmd == 4) {
                    owner.dataObserver.onItemsUpdated(payload.positionStart, payload.itemCount);
                    return;
                } else if (cmd == 8) {
                    owner.dataObserver.onItemsMoved(payload.positionStart, payload.itemCount);
                    return;
                } else {
                    return;
                }
            }
            owner.dataObserver.onItemsRemoved(payload.positionStart, payload.itemCount);
            return;
        }
        owner.dataObserver.onItemsAdded(payload.positionStart, payload.itemCount);
    }

    public final void onItemMoved(int from, int to) {
        int max;
        int min;
        TableParent owner = (TableParent) this.target;
        int fromPosition = from;
        int toPosition = to;
        int childCount = owner.childHelper.getCount();
        // childOffset and cachedOffset are the shift for the holders between the two positions: -1
        // when the item moves later in the list (from < to), and +1 otherwise.
        int childOffset = 1;
        int cachedOffset = -1;
        if (fromPosition < toPosition) {
            childOffset = -1;
        }
        if (fromPosition < toPosition) {
            max = toPosition;
            min = fromPosition;
        } else {
            max = fromPosition;
            min = toPosition;
        }
        // For example, moving from 2 to 5 shifts the holder at 2 by +3 and those at 3, 4 and 5 by
        // -1. Moving from 5 to 2 shifts the holder at 5 by -3 and those at 2, 3 and 4 by +1.
        for (int index = 0; index < childCount; index++) {
            ItemHolder holder = TableParent.getHolder(owner.childHelper.getChildAt(index));
            if (holder != null) {
                int position = holder.position;
                if (position >= min && position <= max) {
                    if (position == fromPosition) {
                        holder.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        holder.offsetPosition(childOffset, false);
                    }
                    owner.state.structureChanged = true;
                }
            }
        }
        HolderCache recycler = owner.recycler;
        if (fromPosition < toPosition) {
            max = toPosition;
            min = fromPosition;
        } else {
            max = fromPosition;
            min = toPosition;
            cachedOffset = 1;
        }
        ArrayList<ItemHolder> viewHolders = recycler.cachedHolders;
        int cachedCount = viewHolders.size();
        // Cached holders get the same shifts, but they do not set structureChanged.
        for (int cachedIndex = 0; cachedIndex < cachedCount; cachedIndex++) {
            ItemHolder holder2 = viewHolders.get(cachedIndex);
            if (holder2 != null) {
                int position2 = holder2.position;
                if (position2 >= min && position2 <= max) {
                    if (position2 == fromPosition) {
                        holder2.offsetPosition(toPosition - fromPosition, false);
                    } else {
                        holder2.offsetPosition(cachedOffset, false);
                    }
                }
            }
        }
        // A layout is requested and itemsChanged is set even when no holder was in range.
        owner.requestLayout();
        ((TableParent) this.target).itemsChanged = true;
    }

    // Decrements the counts of the given keys; keys whose count drops to zero are collected,
    // and when nothing is left under the name it is dropped entirely.
    public final RemovalResult removeAndCollect(String key, ArrayList keys) {
        RemovalResult staleNs = new RemovalResult();
        // For example, with counts {3=2, 7=1}, removing [3, 7] leaves {3=1} and returns
        // removedKeys [7]. Removing [3] again empties the name, so the name is dropped,
        // removedKeys is cleared and allRemoved is true. Unknown names, non-positive keys and
        // empty input return an empty result.
        if (key != null && key.length() > 0 && keys.size() > 0) {
            synchronized ((Hashtable) this.target) {
                if (((Hashtable) this.target).containsKey(key)) {
                    Hashtable<Integer, Integer> ns = (Hashtable) ((Hashtable) this.target).get(key);
                    for (Integer keyInt : (ArrayList<Integer>) keys) {
                        if (keyInt.intValue() > 0 && ns.containsKey(keyInt)) {
                            Integer hitCount = ns.get(keyInt);
                            if (hitCount.intValue() > 1) {
                                ns.put(keyInt, Integer.valueOf(hitCount.intValue() - 1));
                            } else {
                                ns.remove(keyInt);
                                staleNs.removedKeys.add(keyInt);
                            }
                        }
                    }
                    if (ns.size() == 0) {
                        ((Hashtable) this.target).remove(key);
                        staleNs.removedKeys.clear();
                        staleNs.allRemoved = true;
                    }
                }
            }
        }
        return staleNs;
    }

    /**
     * Drops all counts under the name at once, without reporting which keys went away, and an
     * unknown name is a no-op.
     */
    public final void removeCounts(String key) {
        synchronized ((Hashtable) this.target) {
            if (((Hashtable) this.target).containsKey(key)) {
                ((Hashtable) this.target).remove(key);
            }
        }
    }

    public ViewUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 5 rejects a null view before wrapping it.
     */
    public ViewUpdater(TextView view) {
        kind = 5;
        if (view == null) {
            throw new NullPointerException("textView cannot be null");
        }
        target = new TextViewWrapper(view);
    }

    public ViewUpdater(CallbackTarget callbackTarget) {
        kind = 4;
        target = callbackTarget;
    }

    @Override
    public void applyFlag(boolean enabled) {
        int i = this.kind;
        Object owner = this.target;
        switch(i) {
            case 11:
                ToggleController toggleController = (ToggleController) owner;
                UpdateScope scope = new UpdateScope(toggleController);
                try {
                    BaseToggleController controllerBase = (ToggleController) owner;
                    if (controllerBase.mainToggle.active) {
                        controllerBase.mainToggle.set(enabled);
                    }
                    BaseToggleController controllerBase2 = (ToggleController) owner;
                    if (controllerBase2.auxToggle.active) {
                        controllerBase2.auxToggle.set(enabled);
                    }
                    Toggle extraToggle = controllerBase2.extraToggle;
                    if (extraToggle.active) {
                        extraToggle.set(enabled);
                    }
                    ((ToggleController) this.target).refresh(true);
                    return;
                } finally {
                    scope.close();
                }
            default:
                TogglePanel togglePanel = (TogglePanel) owner;
                TogglePanel.apply(togglePanel, togglePanel.current);
                return;
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webview) {
        WebViewProviderFactoryBoundaryInterface factoryBoundaryInterface = (WebViewProviderFactoryBoundaryInterface) this.target;
        // The factory's result is passed through ProxyFactory.createProxy with the boundary
        // interface class and cast to that interface.
        return (WebViewProviderBoundaryInterface) ProxyFactory.createProxy(WebViewProviderBoundaryInterface.class, factoryBoundaryInterface.createWebView(webview));
    }

    @Override
    public String[] getFeatures() {
        WebViewProviderFactoryBoundaryInterface factoryBoundaryInterface = (WebViewProviderFactoryBoundaryInterface) this.target;
        return factoryBoundaryInterface.getSupportedFeatures();
    }

    @Override
    public void onChanged(Object t) {
        // For kind 2, only a true value acts: error 1 is sent to the client, the fragment is
        // dismissed and the pending negative-button flag is reset to FALSE. False values are
        // ignored. Any other kind treats the value as error text for the fingerprint dialog.
        switch (this.kind) {
            case 2:
                Boolean bool = (Boolean) t;
                if (bool.booleanValue()) {
                    androidx.biometric.BiometricFragment fragment = (androidx.biometric.BiometricFragment) this.target;
                    fragment.sendErrorToClient(1);
                    fragment.dismiss();
                    androidx.biometric.BiometricViewModel viewModel = fragment.viewModel;
                    // negativeButtonPressPending is created on the first true value before being passed with Boolean.FALSE.
                    if (viewModel.negativeButtonPressPending == null) {
                        viewModel.negativeButtonPressPending = new androidx.lifecycle.MutableLiveData();
                    }
                    androidx.biometric.BiometricViewModel.updateValue(viewModel.negativeButtonPressPending, Boolean.FALSE);
                }
                return;
            default:
                CharSequence errString = (CharSequence) t;
                FingerprintDialogFragment dialogFragment = (FingerprintDialogFragment) this.target;
                // Removing before reposting keeps a single pending resetDialogRunnable and restarts the 2000 ms
                // wait on every new message.
                dialogFragment.handler.removeCallbacks(dialogFragment.resetDialogRunnable);
                TextView errorView = dialogFragment.helpMessageView;
                // With no helpMessageView the text is skipped, but resetDialogRunnable is still rescheduled.
                if (errorView != null) {
                    errorView.setText(errString);
                }
                dialogFragment.handler.postDelayed(dialogFragment.resetDialogRunnable, 2000L);
                return;
        }
    }
}
