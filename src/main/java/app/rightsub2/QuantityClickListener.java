/*
 * Click listener that passes each click, together with the clicked view, to the static
 * RightSubFragment.onSubmitClick handler for the fragment it was built with.
 */
package app.rightsub2;

import android.view.View;

public final class QuantityClickListener implements View.OnClickListener {

	public final RightSubFragment owner;

	public QuantityClickListener(RightSubFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		RightSubFragment.onSubmitClick(owner, view);
	}

}
