package app.options;

/** The code list pages of the options screens: which page (by index) a list opens on. */
public final class CodeListPage {
    /** The page a code list opens on. */
    public static int initialIndex = 0;

    private CodeListPage() {
    }
}
