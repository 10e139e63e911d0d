/*
 * Runnable holding a RootActivity and a template number. run picks the activity's layout fragment
 * for that template and, if the field is still empty, creates it and stores it there, so later
 * switches and LayoutIndexTask reuse the same instance. It then replaces the content of the main
 * frame with that fragment.
 */
package app.res;

import androidx.fragment.app.BackStackRecord;

import app.mapping.CellLayoutCtrl;

import layout.CellTableLayout;
import layout.FourLayout;
import layout.FullLayout;
import layout.LeftRightLayout;
import layout.ThreeLayout;

/**
 * Puts the workspace in the chosen cell layout (template 0 full, 1 left and right, 2 three cells,
 * 3 cell and table, 4 four cells), made on first use, in place of the one shown; other templates do
 * nothing.
 */
public final class LayoutSwitchTask implements Runnable {
    /**
     * The activity whose layout fields are both read here and filled in on first use.
     */
    public final RootActivity activity;
    public final int template;

    public LayoutSwitchTask(RootActivity activity, int template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void run() {
        RootActivity a = this.activity;
        CellLayoutCtrl layout;
        switch (this.template) {
            case 0:
                if (a.fullLayout == null) a.fullLayout = new FullLayout();
                layout = a.fullLayout;
                break;
            case 1:
                if (a.leftRightLayout == null) a.leftRightLayout = new LeftRightLayout();
                layout = a.leftRightLayout;
                break;
            case 2:
                if (a.threeLayout == null) a.threeLayout = new ThreeLayout();
                layout = a.threeLayout;
                break;
            case 3:
                if (a.cellTableLayout == null) a.cellTableLayout = new CellTableLayout();
                layout = a.cellTableLayout;
                break;
            case 4:
                if (a.fourLayout == null) a.fourLayout = new FourLayout();
                layout = a.fourLayout;
                break;
            default:
                return;
        }
        // A layout already added is left alone, so switching again to the template on show commits
        // nothing, and a finishing activity gets no transaction.
        if (layout.isAdded() || a.isFinishing()) {
            return;
        }
        // No addToBackStack call is made, so Back does not restore the previous layout.
        new BackStackRecord(a.getSupportFragmentManager()).replace(ViewIds.frame_Main, layout).commit();
    }
}
