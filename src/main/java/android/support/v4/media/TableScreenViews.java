package android.support.v4.media;

/**
 * View references of a table or info bar screen. Each screen keeps its own views in these slots
 * and casts them where it uses them.
 */
public final class TableScreenViews {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object layout;
    /** The list of a table; the table keeps it in a as well. */
    public Object listView;
    /** The pull-to-refresh layout of a table. */
    public Object refreshLayout;
    /** The header bar of a table, moved with the list's first row while it scrolls. */
    public android.view.View headerLayout;

    public TableScreenViews() {
    }

    /** kind is the screen's marker; the slots start empty. */
    public TableScreenViews(int kind) {
    }
}
