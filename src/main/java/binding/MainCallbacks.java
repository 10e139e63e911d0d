package binding;

import app.menu.MenuListener;

/**
 * What the home screen hears from the parts it stacks: its shortcut menu's picks (the menu bar
 * calls its listener, a MenuListener).
 */
public interface MainCallbacks extends MenuListener {
}
