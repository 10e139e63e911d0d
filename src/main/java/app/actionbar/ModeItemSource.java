package app.actionbar;

import app.ui2.ItemSource;
import app.ui2.SelectLayout;

/** The left list of a two-list picker (kind 6: a SelectLayout): its size, labels and selection. */
public final class ModeItemSource implements ItemSource {
    private final int kind;
    private final SelectLayout layout;

    public ModeItemSource(int kind, SelectLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public int size() {
        return this.layout.getLeftSize();
    }

    @Override
    public String label(int idx) {
        return this.layout.getLeftText(idx);
    }

    @Override
    public boolean isSelected(int idx) {
        return this.layout.isLeftSelected(idx);
    }
}
