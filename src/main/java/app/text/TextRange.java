package app.text;

/** Where a search text was found in a name: [start, end), or not found (start -1). */
public final class TextRange {

    public static final TextRange NOT_FOUND = new TextRange(-1, -1);

    public final int start;
    public final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean isFound() {
        return start >= 0 && end > start;
    }

    /** Where query first occurs in text, ignoring case. */
    public static TextRange find(String text, String query) {
        if (text == null || query == null || query.isEmpty()) return NOT_FOUND;
        int i = text.toLowerCase(java.util.Locale.ROOT).indexOf(query.toLowerCase(java.util.Locale.ROOT));
        return i < 0 ? NOT_FOUND : new TextRange(i, i + query.length());
    }
}
