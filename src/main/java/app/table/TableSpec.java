package app.table;

import java.util.ArrayList;
import java.util.Arrays;

import app.data2.QuoteField;

/**
 * Column layout of a data table: for each column its width (dp), whether it may be hidden on
 * narrow screens, the quote field it shows, its alignment, its caption (a String or a string
 * id) and how its width is measured. The first lockedColumns columns do not scroll.
 */
public final class TableSpec {
    public int fieldCount = 0;
    public int lockedColumns = 0;
    public int columnCount = 0;
    public final ArrayList<Integer> widths = new ArrayList<>();
    public final ArrayList<Boolean> hideConstraints = new ArrayList<>();
    public final ArrayList<QuoteField> fields = new ArrayList<>();
    public final ArrayList<Integer> alignments = new ArrayList<>();
    /** Each caption is a String or an Integer string id. */
    public final ArrayList<Object> labels = new ArrayList<>();
    public final ArrayList<Integer> measureTypes = new ArrayList<>();

    /** Empties every column list and the counts. */
    public void clear() {
        this.fieldCount = 0;
        this.lockedColumns = 0;
        this.columnCount = 0;
        this.widths.clear();
        this.hideConstraints.clear();
        this.fields.clear();
        this.alignments.clear();
        this.labels.clear();
        this.measureTypes.clear();
    }

    public void setColumnWidths(int... values) {
        this.widths.clear();
        for (int v : values) {
            this.widths.add(v);
        }
    }

    public void setColumnHideConstraints(boolean... values) {
        this.hideConstraints.clear();
        for (boolean v : values) {
            this.hideConstraints.add(v);
        }
    }

    public void setColumnFields(QuoteField... values) {
        this.fields.clear();
        this.fields.addAll(Arrays.asList(values));
    }

    public void setColumnAlignments(int... values) {
        this.alignments.clear();
        for (int v : values) {
            this.alignments.add(v);
        }
    }

    public void setColumnLabels(Object... values) {
        this.labels.clear();
        this.labels.addAll(Arrays.asList(values));
    }

    public void setColumnMeasureTypes(int... values) {
        this.measureTypes.clear();
        for (int v : values) {
            this.measureTypes.add(v);
        }
    }

    public int getWidth(int column) {
        return column < this.widths.size() ? this.widths.get(column) : 0;
    }

    public QuoteField getField(int column) {
        return column < this.fields.size() ? this.fields.get(column) : QuoteField.None;
    }

    public int getAlignment(int column) {
        return column < this.alignments.size() ? this.alignments.get(column) : 0;
    }

    public Object getLabel(int column) {
        return column < this.labels.size() ? this.labels.get(column) : "";
    }

    public boolean isHideable(int column) {
        return column < this.hideConstraints.size() && this.hideConstraints.get(column);
    }
}
