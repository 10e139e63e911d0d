package app.table;

import app.data2.QuoteField;

/**
 * One column of a row layout (ChartView): the quote field it shows, its width in dp, alignment
 * (Gravity), title, visibility, cell kind and text. field and column name the same field; index,
 * layout, kind and layoutType the same cell kind (8 marks a stock name cell).
 */
public final class RowContext {
    public QuoteField field = QuoteField.None;
    public QuoteField column = QuoteField.None;
    public int position = 0;
    public int width = 0;
    public boolean visible = true;
    public boolean multiline = false;
    public int align = 0;
    public int headerAlign = 0;
    /** Title: a string resource id (Integer) or a String. */
    public Object title = null;
    public int index = 0;
    public int layout = 0;
    public int kind = 0;
    public int layoutType = 0;
    public int style = 0;
    public String text = "";

    public RowContext(int position) {
        this.position = position;
    }

    public void setField(QuoteField f) {
        field = f == null ? QuoteField.None : f;
        column = field;
    }

    /** Sets the cell kind under all its names. */
    public void setKind(int k) {
        index = k;
        layout = k;
        kind = k;
        layoutType = k;
    }

    /** The title as text: resource ids are looked up in the context's resources. */
    public String titleText(android.content.Context ctx) {
        if (title instanceof Integer) {
            int id = ((Integer) title).intValue();
            if (id == 0 || ctx == null) return "";
            try {
                return ctx.getString(id);
            } catch (RuntimeException e) {
                return "";
            }
        }
        return title == null ? "" : title.toString();
    }
}
