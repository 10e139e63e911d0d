package app.login;

/**
 * Callback for the chosen MenuItem2; BaseFragment keeps it null until set. The call passes on to
 * onEventReceived for implementers that use that name.
 */
public interface MenuListener {
    /** An item was chosen; screens that name the handler onEventReceived get it there. */
    default void onMenuSelected(MenuItem2 menuItem) {
        onEventReceived(menuItem);
    }

    default void onEventReceived(MenuItem2 menuItem) {
    }

    /** Other spellings of onMenuSelected used by the screens. */
    default void openMenu(MenuItem2 menuItem) {
        onMenuSelected(menuItem);
    }

    default void selectMenu(MenuItem2 menuItem) {
        onMenuSelected(menuItem);
    }

    default void onMenuItemSelected(MenuItem2 menuItem) {
        onMenuSelected(menuItem);
    }
}
