/*
 * Shows the links of one quote as a two-column grid of tappable cells, and opens the quote screen
 * for a tapped item's code. setDataContext moves the listener registration from the old quote to
 * the new one for the WntLink field. onDataChanged and setDataContext both feed applyData, which
 * replaces the items list with the quote's links and posts a refresh through UiUtil. The view is
 * the grid's own adapter, so itemCount, bindCell and onItemClick read the same items list that
 * applyData rewrites under its lock.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.UiUtil;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import viewref.ViewBoxRef;

import app.ui.base.CellHolder;
import collection.CollectionAdapter;

import app.ui.click.RowHolder;

import java.util.ArrayList;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.login.WorkspaceFragment;

import app.quote.Quote2;
import app.model.ListItem;

import app.table.TableParent;

import app.order.OrderRecord;

import app.ui.binding.BaseAdView;

import app.data2.QuoteField;
import app.data2.ScreenId;


public class UCMxWntView extends BaseAdView implements DataListener, CollectionAdapter
{

    @NonNull
    public final ViewBoxRef ref = new ViewBoxRef((Object) null);
    /**
     * Backing list for the grid cells. applyData rewrites it while holding its lock.
     */
    @NonNull
    public final ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Quote currently listened to. Change it only through setDataContext so the listener moves
     * along with it.
     */
    @Nullable
    public Quote2 dataContext = null;

    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    public UCMxWntView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @LayoutRes final int layout = LayoutIds.uc_mx_wnt_view;

        final View layoutView = inflater.inflate(layout, this, true);
        final UICollectionView newView = (UICollectionView) layoutView.findViewById(ViewIds.viewBox);
        ref.view = newView;

        // The column count and adapter are set only when the layout contains the viewBox.
        // Otherwise the grid is never fed.
        if (newView != null)
        {
            newView.setColumnCount(2);
            ((UICollectionView) ref.view).adapter = this;
        }
    }

    //------------------------------------------------------------------------
    // CollectionAdapter
    //------------------------------------------------------------------------

    @MainThread
    @Override
    public final CellHolder createCell(final TableParent parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        @LayoutRes final int layout = LayoutIds.uc_mx_wnt_box_cell;

        // Inflated with attachToRoot false, because the grid adds the cell itself while parent
        // still supplies the layout params.
        final View layoutView = inflater.inflate(layout, parent, false);
        return new RowHolder(layoutView);
    }

    @MainThread
    @Override
    public final int itemCount(final UICollectionView viewBox)
    {
        return items.size();
    }

    @MainThread
    @Override
    public final void bindCell(final UICollectionView viewBox, final CellHolder holder, final int position)
    {
        if (holder instanceof RowHolder)
        {
            final RowHolder row = (RowHolder) holder;
            // A position past the end, for example after items shrank, yields null, so the cell is
            // cleared instead of throwing.
            final ListItem newData = position < items.size() ?
                    items.get(position) : null;

            final ListItem oldData = row.data;
            // The row's item is rewritten only when it changed. refresh still runs every time, so
            // the cell shows the item's current values.
            if (newData != oldData)
            {
                if (oldData != null)
                {
                    row.data = null;
                }
                if (newData != null)
                {
                    row.data = newData;
                }
            }

            row.refresh();
        }
    }

    @MainThread
    @Override
    public final void onViewRecycled(final CellHolder holder)
    {
        if (holder instanceof RowHolder)
        {
            final RowHolder row = (RowHolder) holder;
            final ListItem data = row.data;

            if (data != null)
            {
                // Dropping the item reference makes a recycled cell show nothing until bindCell
                // assigns a new one.
                row.data = null;
            }

            row.refresh();
        }
    }

    //------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------

    @Nullable
    public WorkspaceFragment fragment;

    @MainThread
    @Override
    public final void onItemClick(final int index)
    {
        // Out-of-range indexes, negatives included, map to null and the click is ignored.
        final ListItem item = index < 0 || index >= items.size() ?
                null : items.get(index);

        if (item != null)
        {
            final String code = item.code;
            if (!android.support.v4.media.f_2.isNullOrEmpty(code))
            {
                final WorkspaceFragment fragment = this.fragment;
                // Navigation needs a host fragment. Without one, the click does nothing.
                if (fragment != null && !android.support.v4.media.f_2.isNullOrEmpty(code))
                {
                    // The item's code travels as the OrderRecord tag to the QuoteL1 screen.
                    final OrderRecord data = new OrderRecord();
                    data.tag = code;
                    fragment.navigateTo(ScreenId.QuoteL1, data);
                }
            }
        }
    }

    @MainThread
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @MainThread
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    //------------------------------------------------------------------------
    // DataListener
    //------------------------------------------------------------------------

    @MainThread
    @Override
    public final void onDataChanged(final DataSource source, @NonNull final QuoteField field)
    {
        if (source instanceof Quote2)
        {
            final Quote2 dq = (Quote2)source;

            applyData(field, dq);
        }
    }

    // ---------------------------------------------------------------------------
    // ------- Data Cache
    // ---------------------------------------------------------------------------

    public void setDataContext(@Nullable final Quote2 context)
    {
        // When the same quote is set again, the registration is left as it is, but the data is
        // still applied below.
        final DataSource oldQuote = dataContext;
        if (oldQuote != context)
        {
            if (oldQuote != null)
            {
                oldQuote.removeListener(this);
                dataContext = null;
            }

            if (context != null)
            {
                dataContext = context;
                // Only WntLink changes are subscribed, matching the one field applyData handles.
                context.addListener(this, QuoteField.WntLink);
            }
        }

        // Without a quote, applyData still runs, against a new Quote2(null). The grid is therefore
        // rebuilt from that object rather than keeping the previous links.
        final Quote2 quote = dataContext != null ? dataContext : new Quote2(null);
        applyData(QuoteField.WntLink, quote);
    }

    public final void applyData(@NonNull final QuoteField field, @Nullable final Quote2 quote)
    {
        // None, and every field other than WntLink, leaves the items untouched and posts nothing.
        if (field == QuoteField.None)
        { //nothing
        }
        else if (field == QuoteField.WntLink)
        {
            synchronized (items)
            {
                if (items.size() > 0)
                {
                    // Cleared first, so a null quote or one with no links leaves the grid empty.
                    items.clear();
                }

                if (quote != null && quote.links.size() > 0)
                {
                    // Links are appended in the quote's order, which becomes the cell order in the
                    // grid.
                    items.addAll(quote.links);
                }
            }

            // The refresh task is posted only after the lock on items is released.
            UiUtil.post(new androidx.emoji2.text.x_2(4, this));
        }
    }

    @AnyThread
    @Override
    public final void refreshContent()
    {
        // Posts the same task as applyData without touching items, which is why it can be called
        // from any thread.
        UiUtil.post(new androidx.emoji2.text.x_2(4, this));
    }
}
