package visibility;

import app.quote.list.TicketFragment;

/**
 * Runnable that shows or hides the equity ticket's price field (kind 3): INVISIBLE when the order
 * type takes no price, keeping the field's space.
 */
public final class VisibilityTask implements Runnable {
    public final int visibility;
    public final int kind;
    public final TicketFragment fragment;

    public VisibilityTask(int visibility, int kind, TicketFragment fragment) {
        this.visibility = visibility;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.views.txtPrice != null) {
            fragment.views.txtPrice.setVisibility(visibility);
        }
    }
}
