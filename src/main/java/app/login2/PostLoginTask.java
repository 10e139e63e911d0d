/*
 * Runnable posted by LoginFragment2: mode 0 titles the info dialog with the contact label, and any
 * other mode empties the login ID and password fields.
 */
package app.login2;

import app.browser.BrowserFragment;
import app.res.StringIds;
import app.text.UiUtil;

public final class PostLoginTask implements Runnable
{
	public final int mode;
	public final LoginFragment2 owner;

	public PostLoginTask(LoginFragment2 owner, int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		switch (mode) {
		case 0:
			BrowserFragment dlg = owner.infoDialog;
			if (dlg != null) {
				dlg.setTitleOverride(UiUtil.getString(StringIds.LBL_CONTACT));
			}
			break;
		default:
			LoginViews views = owner.views;
			if (views.loginIdField != null) {
				views.loginIdField.setText("");
			}
			if (views.passwordField != null) {
				views.passwordField.setText("");
			}
			break;
		}
	}
}
