package workspace;

import app.ui6.DialogListener;

/**
 * Common base of the login screens (app.login.LoginFragment and its phone and workspace
 * variants); the shells recognise login screens on their stacks by this type.
 */
public abstract class BaseLoginFragment extends DialogListener {
}
