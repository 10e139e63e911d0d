package section;

import java.util.ArrayList;
import java.util.Date;

/**
 * The data of one fundamental section: title, update time, a table of text columns (captions,
 * values...) and, for the statement sections, its rows.
 */
public class SectionData {

    public String title = "";
    public Date updateTime;
    /** Columns of text, column 0 first. */
    public final ArrayList<ArrayList<String>> columns = new ArrayList<>();
    /** Rows of the statement tables (profit and loss, balance sheet...). */
    public final ArrayList rows = new ArrayList();

    public SectionData() {
    }

    /** Column i (empty when there is none). */
    public ArrayList<String> getColumn(int i) {
        return i >= 0 && i < columns.size() ? columns.get(i) : new ArrayList<>();
    }

    /** Adds a value to column i, adding columns as needed. */
    public void add(int column, String value) {
        while (columns.size() <= column) columns.add(new ArrayList<>());
        columns.get(column).add(value != null ? value : "");
    }
}
