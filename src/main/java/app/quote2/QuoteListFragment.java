package app.quote2;

import app.login.WorkspaceFragment;

/** Quote list screen: a table of quotes with an edit bar (select all, delete) shown in edit mode. */
public class QuoteListFragment extends WorkspaceFragment {
    public final ToolbarViews views = new ToolbarViews();
    /** The list is in edit mode (its rows ticked, the edit bar shown). */
    public boolean editing = false;
}
