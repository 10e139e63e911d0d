package app.login;

/**
 * Callback for the chosen MenuItem2; BaseFragment keeps it null until set.
 */
public interface MenuListener {
    void onMenuSelected(MenuItem2 menuItem);
}
