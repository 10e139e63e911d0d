package app.quote2;

import app.login.WorkspaceFragment;

/** Quote list screen: a table of quotes under an optional header row. */
public class QuoteListFragment extends WorkspaceFragment {
    public final ToolbarViews views = new ToolbarViews();
    /** Whether the column header above the table is shown. */
    public boolean showHeader = true;
}
