package app.ui6;

/**
 * A list adapter whose positions fall into sections, each led by a header row: the table's
 * pinned header asks it which section a list position belongs to (negative when none).
 */
public interface SectionedAdapter {
    int getSectionForPosition(int position);
}
