package app.login;

/** Base of the menu-driven settings screens: their items report through menuListener. */
public class MenuBaseFragment extends BaseFragment {
}
