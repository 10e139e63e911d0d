package app.ui.tasks;

import app.data2.QuoteField;

/**
 * One label/value line of a quote or detail table: the label's string id, the field whose value
 * it shows, and the line index. A FieldRow without a label is the second value of the line with
 * the same index. kind 2 marks a line holding two values ("low - high"), kind 5 an emphasized
 * value.
 */
public final class FieldRow {

    /** String id of the label, or 0 for a secondary value. */
    public final int labelId;
    public final QuoteField field;
    /** Line index in the table. */
    public final int index;
    /** 1 plain, 2 two values on the line, 5 emphasized. */
    public final int kind;
    /** True for the second value of a line (no label of its own). */
    public final boolean secondary;
    /** True when the value flashes on change. */
    public final boolean highlightable;
    /** True when the value is drawn as a ticker across the cell. */
    public final boolean multiTicker;
    /** True for the first value of a two-value line. */
    public final boolean alternate;
    public final boolean emphasized;
    /** Label given as text (set later by the view), or null. */
    public final String labelText;

    public FieldRow(int labelId, QuoteField field, int index, int kind, boolean highlightable) {
        this(labelId, null, field, index, kind, highlightable);
    }

    /** A line whose label is text rather than a string id (an empty one is filled in later). */
    public FieldRow(String label, QuoteField field, int index, boolean highlightable) {
        this(0, label == null ? "" : label, field, index, 1, highlightable);
    }

    private FieldRow(int labelId, String labelText, QuoteField field, int index, int kind, boolean highlightable) {
        this.labelId = labelId;
        this.labelText = labelText;
        this.field = field != null ? field : QuoteField.None;
        this.index = index;
        this.kind = kind;
        this.secondary = labelId == 0 && labelText == null;
        this.highlightable = highlightable;
        this.multiTicker = highlightable;
        this.alternate = kind == 2;
        this.emphasized = kind == 5;
    }

    public FieldRow(int labelId, QuoteField field, int index, boolean highlightable) {
        this(labelId, field, index, 1, highlightable);
    }

    public FieldRow(int labelId, QuoteField field, int index, int kind) {
        this(labelId, field, index, kind, false);
    }

    /** The second value of line index. */
    public FieldRow(QuoteField field, int index, boolean highlightable) {
        this(0, field, index, 1, highlightable);
    }
}
