package app.menu;

import app.data2.ScreenId;

/**
 * Told when an item of a menu bar (UCMenuView) is picked. The bar calls onMenuAction; the shells
 * and screens name their handler differently, so the call passes on to onMenuItemClick and then
 * openScreen, and an implementer overrides the one it uses.
 */
public interface MenuListener {
    default void onMenuAction(ScreenId screenId) {
        onMenuItemClick(screenId);
    }

    default void onMenuItemClick(ScreenId screenId) {
        openScreen(screenId);
    }

    default void openScreen(ScreenId screenId) {
    }
    /** The menu's watch item: adds the item shown to the watchlist. */
    default void addToWatch() {
    }
}
