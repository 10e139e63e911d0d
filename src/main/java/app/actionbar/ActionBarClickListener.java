package app.actionbar;

import android.view.View;

import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.BottomAreaFragment;
import app.res.RootActivity;
import app.ui6.DialogListener;

/**
 * Click listener of the workspace bottom bar's stock-holding button (kind 10): opens the
 * stock-holding screen in a popover at the button.
 */
public final class ActionBarClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomAreaFragment fragment;

    public ActionBarClickListener(int kind, BottomAreaFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RootActivity main = fragment.mainPage;
        if (main == null || fragment.app == null || fragment.app.screenFactory == null) {
            return;
        }
        DialogListener screen = fragment.app.screenFactory.create(ScreenType.StockHolding, ViewMode.None, false);
        if (screen != null) {
            main.showPopover(0, 0, view, screen, null, true);
        }
    }
}
