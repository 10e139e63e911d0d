// Stand-in for FragmentStateAdapter of the AndroidX ViewPager2 library (refresh stands for
// notifyDataSetChanged). The fragment of a page comes from createFragment(position), and the page
// count from getItemCount(), which the subclass supplies.
package androidx.viewpager2.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pager adapter whose pages are fragments: each page is a frame with its own view id, and the
 * page's fragment (made once per position by createFragment) is added into that frame by a
 * transaction on the given manager when the page is shown, and removed when it is recycled.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder> {
    /** Page holder: a frame with a generated id that the page's fragment goes into. */
    public static final class FragmentViewHolder extends RecyclerView.ViewHolder {
        FragmentViewHolder(FrameLayout frame) {
            super(frame);
        }

        public FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }
    }

    /** Reports item ranges that changed to the adapter's observers. */
    public final class ChangeObserver {
        public void onRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public final FragmentManager fragmentManager;
    public final LifecycleRegistry lifecycle;
    public final ChangeObserver changeObserver = new ChangeObserver();
    /** Grace period after a data change: fragments of vanished items are kept until gcFragments() runs. */
    public boolean isInGracePeriod;
    private final HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public FragmentStateAdapter(FragmentManager fragmentManager, LifecycleRegistry lifecycle) {
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
    }

    /** The fragment shown at the position; a subclass that holds fragments returns them here. */
    public Fragment createFragment(int position) {
        throw new IllegalStateException(getClass().getName() + " does not supply page fragments (createFragment)");
    }

    /** notifyDataSetChanged; fragments of positions past the new end are dropped afterwards. */
    public void refresh() {
        isInGracePeriod = true;
        notifyDataSetChanged();
        isInGracePeriod = false;
        gcFragments();
    }

    /** Removes fragments whose position is no longer in the adapter. */
    public void gcFragments() {
        if (isInGracePeriod) {
            return;
        }
        int count = getItemCount();
        BackStackRecord record = null;
        for (Iterator<Map.Entry<Integer, Fragment>> it = fragments.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Fragment> entry = it.next();
            if (entry.getKey() >= count) {
                if (entry.getValue().isAdded()) {
                    if (record == null) {
                        record = new BackStackRecord(fragmentManager);
                    }
                    record.remove(entry.getValue());
                }
                it.remove();
            }
        }
        if (record != null) {
            record.commitAllowingStateLoss();
        }
    }

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setId(android.view.View.generateViewId());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setSaveEnabled(false);
        return new FragmentViewHolder(frame);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        if (!fragments.containsKey(position)) {
            fragments.put(position, createFragment(position));
        }
    }

    @Override
    public final void onViewAttachedToWindow(final FragmentViewHolder holder) {
        // As the library: the page's fragment goes into its frame once the frame is in the window
        // (a pager set up inside a screen's view that is not shown yet waits for it).
        if (!holder.getContainer().isAttachedToWindow()) {
            holder.getContainer().addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(android.view.View v) {
                    v.removeOnAttachStateChangeListener(this);
                    placeFragment(holder);
                }

                @Override
                public void onViewDetachedFromWindow(android.view.View v) {
                }
            });
            return;
        }
        placeFragment(holder);
    }

    /** Adds the page's fragment into the holder's frame at once (placeFragmentInViewHolder). */
    void placeFragment(FragmentViewHolder holder) {
        Fragment fragment = fragments.get(holder.getBindingAdapterPosition());
        if (fragment == null) {
            return;
        }
        BackStackRecord record = new BackStackRecord(fragmentManager);
        if (fragment.isAdded()) {
            record.remove(fragment);
            record.commitAllowingStateLoss();
            record = new BackStackRecord(fragmentManager);
        }
        record.add(holder.getContainer().getId(), fragment, "f" + holder.getBindingAdapterPosition());
        record.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public final void onViewRecycled(FragmentViewHolder holder) {
        Fragment fragment = fragments.get(holder.getBindingAdapterPosition());
        if (fragment != null && fragment.isAdded()) {
            BackStackRecord record = new BackStackRecord(fragmentManager);
            record.remove(fragment);
            record.commitAllowingStateLoss();
        }
    }
}
