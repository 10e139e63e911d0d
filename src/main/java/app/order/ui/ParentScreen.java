package app.order.ui;

import app.login.WorkspaceFragment;

/**
 * A workspace screen that hosts other screens: it takes a symbol as its pending value (see
 * ScreenTask), and the shell removes it through its holder when it closes. All its behaviour is
 * the workspace screen's.
 */
public class ParentScreen extends WorkspaceFragment {
}
