package app.settings3;

import app.login.MenuBaseFragment;

/** The theme and security list screen; its PIN row asks the menu for the change-PIN screen. */
public class ThemeListFragment extends MenuBaseFragment {
}
