package app.ui6;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/** Redraws a table's pinned section header for the first visible group, after a pending layout. */
public final class SectionHeaderTask implements Runnable {
    private final TableScrollListener listener;
    private final SectionedAdapter adapter;
    private final int groupId;

    public SectionHeaderTask(TableScrollListener listener, SectionedAdapter adapter, int groupId) {
        this.listener = listener;
        this.adapter = adapter;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        CustTableBaseView.updateSectionHeader(this.listener.table, this.adapter, this.groupId);
    }
}
