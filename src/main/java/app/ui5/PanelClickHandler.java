package app.ui5;

import android.view.View;

import options.OptionsFragment;

/**
 * Click listener of the option chain's drop-down (kind 21): opens the drawer of expiries and
 * series under the drop-down, or closes it when it is open.
 */
public final class PanelClickHandler implements View.OnClickListener {
    public final int kind;
    public final OptionsFragment fragment;

    public PanelClickHandler(int kind, OptionsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.drawerDialog == null) {
            return;
        }
        if (fragment.drawerDialog.isShowing()) {
            fragment.drawerDialog.dismiss();
        } else {
            fragment.drawerDialog.anchorView = view;
            fragment.drawerDialog.show();
        }
    }
}
