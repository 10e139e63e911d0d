package login;

import app.login.WorkspaceFragment;

/**
 * A screen shown over the login screens during sign-in (the phone shell pops it together with
 * them once the user is logged in).
 */
public abstract class LoginOverlayFragment extends WorkspaceFragment {
}
