package app.mapping;

import app.core.ScreenFactory;
import app.login.WorkspaceFragment;

/**
 * The screen factory as the workspace cells see it: it also keeps the one chart fragment that
 * popover chart cells share.
 */
public final class ParentScreen extends ScreenFactory {
    /** Shared by popover chart cells (see CellViewCtrl.addCell). */
    public WorkspaceFragment cachedFragment = null;
}
