// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView library): only the
// adapter and view-holder contract that the pager (ViewPager2) and its adapters use, and the view
// that rows are made for.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/** A view group fed by an adapter; here only the adapter contract lives. */
public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Holds one item view made by an adapter. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Returns the position from the last bind, not shifted by later inserts or removals,
         * unlike RecyclerView, which adjusts it.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getBindingAdapterPosition() {
            return mPosition;
        }
    }

    /** Told when an adapter's data changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {}

        /**
         * These range callbacks all fall back to onChanged() in this stub, unlike RecyclerView,
         * where they do nothing.
         */
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    /** Makes and binds the views of a list of items. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<AdapterDataObserver>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Gives the position in this stub, unlike RecyclerView, which gives NO_ID (-1).
         */
        public long getItemId(int position) {
            return position;
        }

        public void onViewAttachedToWindow(VH holder) {}

        public void onViewRecycled(VH holder) {}

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        /**
         * A repeated registration is ignored here, unlike RecyclerView, which throws
         * IllegalStateException.
         */
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<AdapterDataObserver>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
