package app.account;

import app.login.WorkspaceFragment;

/** Account screen; a tap on its background drops the focus of its input fields. */
public class AccountFragment extends WorkspaceFragment {
}
