/*
 * Holds the views of the security settings rows, each row being a key label, a value field or
 * switch, and a separator line.
 */
package app.settings3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class SettingsViews {
	/**
	 * All fields start null and are assigned when the fragment inflates its layout.
	 */
	public TextView passwordKey;
	public EditText passwordValue;
	public View passwordSeparator;

	public TextView alphaServerKey;
	public ImageView alphaServerSwitch;
	public View alphaServerSeparator;

	public TextView disableNumPadKey;
	public ImageView disableNumPadSwitch;
	public View disableNumPadSeparator;

	public TextView mtWebKey;
	public EditText mtWebValue;
	public View mtWebSeparator;
	
	public SettingsViews() {
		// nothing to do
	}
}
