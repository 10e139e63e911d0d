package app.res;

import app.mapping.CellLayoutCtrl;

/**
 * Runnable that shows the workspace cell layout chosen by a layout file: index 0 primary, 1 full,
 * 2 left-right, 3 three, 4 cell table, 5 four, 6 phone. The layout replaces the main frame's content.
 */
public final class LayoutIndexTask implements Runnable {
    public final RootActivity root;
    public final int index;

    public LayoutIndexTask(RootActivity root, int index) {
        this.root = root;
        this.index = index;
    }

    @Override
    public final void run() {
        CellLayoutCtrl[] layouts = {root.primaryLayout, root.fullLayout, root.leftRightLayout, root.threeLayout,
            root.cellTableLayout, root.fourLayout, root.phoneLayout};
        if (index < 0 || index >= layouts.length || root.isFinishing()) {
            return;
        }
        CellLayoutCtrl layout = layouts[index];
        if (layout != null && !layout.isAdded()) {
            new androidx.fragment.app.BackStackRecord(root.getSupportFragmentManager()).replace(ViewIds.frame_Main, layout).commit();
        }
    }
}
