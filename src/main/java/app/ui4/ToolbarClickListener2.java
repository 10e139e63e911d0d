package app.ui4;

import app.trade.amend.AmendOrderFragment2;

/**
 * Runnable that shows the amend ticket's quantity in its quantity field (kind 1): the text being
 * typed while editing, otherwise the formatted quantity (empty for none).
 */
public final class ToolbarClickListener2 implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final boolean editing;
    public final int kind;

    public ToolbarClickListener2(AmendOrderFragment2 fragment, boolean editing, int kind) {
        this.fragment = fragment;
        this.editing = editing;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.qtyEdit == null) {
            return;
        }
        String shown = fragment.qty > 0L ? fragment.formatQty(fragment.qty) : "";
        String text = editing && fragment.qtyText != null ? fragment.qtyText : shown;
        fragment.views.qtyEdit.setText(text);
    }
}
