package app.ui2;

import android.view.View;

/**
 * Click listener for the confirm button of a two-list select: the owner takes the selection.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final SelectLayout owner;

    public ConfirmClickListener(SelectLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onSelectedView(view);
    }
}
