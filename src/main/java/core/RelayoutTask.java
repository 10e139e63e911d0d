package core;

import app.melvetec.SymbolHeaderHolder;

/**
 * Runnable posted after a symbol header row was filled (kind 14): lets its texts fit their cells
 * again and lays the row out anew.
 */
public final class RelayoutTask implements Runnable {
    public final int kind;
    public final SymbolHeaderHolder holder;

    public RelayoutTask(int kind, SymbolHeaderHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.autoFit = true;
        if (holder.itemView != null) {
            holder.itemView.requestLayout();
        }
    }
}
