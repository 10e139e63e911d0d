/*
 * Sets a link button's label, optionally underlined across its whole length, and its enabled state
 * from the link view and the URL.
 */
package app.quote.view;

import android.support.v4.media.f_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

public final class WntLinkUpdater implements Runnable {

	public final UCWntLinkView linkView;
	public final boolean underlined;
	public final String label;
	public final String url;
	public final Button button;

	/**
	 * Constructor
	 */
	public WntLinkUpdater(UCWntLinkView view, boolean underlined, String label, Button btn, String url) {
		this.linkView = view;
		this.underlined = underlined;
		this.label = label;
		this.button = btn;
		this.url = url;
	}

	@Override
	public void run() {
		if (underlined) {
			// Only the underlined path turns a null label into empty text; the plain path passes
			// the label through as it is.
			SpannableString ss = new SpannableString(label == null ? "" : label);
			ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
			this.button.setText(ss);
		} else {
			this.button.setText(label);
		}

		// Each run gives the button a fresh id that no other generated id matches.
		this.button.setId(View.generateViewId());

		// The button is enabled only when the link view is enabled and f_2.isNullOrEmpty(url) returns false.
		if (!linkView.enabled || f_2.isNullOrEmpty(url)) {
			this.button.setEnabled(false);
		} else {
			this.button.setEnabled(true);
		}
	}
}
