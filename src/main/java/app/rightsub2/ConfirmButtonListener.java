package app.rightsub2;

import android.view.View;

/** Click listener of the rights-subscription ticket's confirm button: submits the entered quantity. */
public final class ConfirmButtonListener implements View.OnClickListener {
    public final RightSubFragment fragment;

    public ConfirmButtonListener(RightSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RightSubFragment.onSubmitClick(fragment, view);
    }
}
