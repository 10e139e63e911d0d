package holders;

/** The screen (a WorkspaceFragment) whose fragments a deferred task removes. */
public final class ParentHolder {
    public app.login.WorkspaceFragment screen;

    public ParentHolder() {
    }

    public ParentHolder(Object marker) {
    }
}
