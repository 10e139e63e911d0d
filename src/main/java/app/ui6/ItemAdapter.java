package app.ui6;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import app.quote.QuoteTLogFragment;
import app.res.ViewUpdateTask2;
import app.text.UiUtil;
import app.ui4.RunnableDispatcher;

/**
 * Pager adapter whose page list is guarded by synchronizing on items; UI refreshes are posted
 * after the lock is released.
 */
public final class ItemAdapter extends FragmentStateAdapter
{
    public final ArrayList items;

    /**
     * Null and empty input both count as empty; empty to empty posts nothing, any other change
     * posts one refresh.
     */
    public final void setItems(final ArrayList items)
    {
        boolean needsUpdate = false;
        synchronized (this.items)
        {
            if (this.items.size() > 0)
            {
                this.items.clear();
                needsUpdate = true;
            }
            if ((items != null) && (items.size() > 0))
            {
                this.items.addAll(items);
                needsUpdate = true;
            }
        }
        if (needsUpdate)
            UiUtil.post(new RunnableDispatcher(3, this));
    }

    /**
     * Null and duplicate items are ignored and post nothing.
     */
    public final void addItem(final QuoteTLogFragment item)
    {
        if (item == null)
            return;
        boolean added = false;
        synchronized (this.items)
        {
            if (!this.items.contains(item))
            {
                // The item goes to index 2, or to the end when fewer than two items are
                // present.
                this.items.add(Math.min(2, this.items.size()), item);
                added = true;
            }
        }
        if (added)
            UiUtil.post(new ViewUpdateTask2(1, this));
    }

    /** The screen the pages belong to; null once that screen's view is gone. */
    public Object owner = null;

    /** Sets the owning screen; a null owner releases the pages. */
    public final void setOwner(final Object owner)
    {
        this.owner = owner;
        if (owner == null)
        {
            synchronized (this.items)
            {
                this.items.clear();
            }
        }
    }

    public ItemAdapter(final FragmentManager manager, final ArrayList items, final LifecycleRegistry lifecycle)
    {
        super(manager, lifecycle);
        // The list must exist before setItems runs, because setItems locks on it.
        this.items = new ArrayList();
        this.setItems(items);
    }

    @Override
    public final int getItemCount()
    {
        // Java assigns items only after super() returns, so a call from the superclass constructor
        // would find it null; that case reports 0.
        int size = 0;
        if (this.items != null)
            size = this.items.size();
        return size;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(final int position)
    {
        // Each page is the fragment held at that position of items.
        synchronized (this.items)
        {
            return (androidx.fragment.app.Fragment) this.items.get(position);
        }
    }
}
