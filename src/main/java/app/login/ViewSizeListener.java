/*
 * Waits for a global layout in which the view has a positive measured width and height. It then
 * unregisters itself, stores that size as the owner's title width and height unless sizeLocked is
 * set, and calls the owner's onReady.
 */
package app.login;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final WorkspaceFragment owner;
	public final View view;

	public ViewSizeListener(WorkspaceFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onGlobalLayout() {
		int cx = this.view.getMeasuredWidth();
		int cy = this.view.getMeasuredHeight();
		// A layout pass with a zero width or height is ignored, and the listener stays registered
		// for the next pass.
		if (cx > 0 && cy > 0) {
			ViewTreeObserver observer = view.getViewTreeObserver();
			// Removal is skipped for an observer that is no longer alive, because removing a
			// listener from a dead observer throws.
			if (observer != null && observer.isAlive() == true) observer.removeOnGlobalLayoutListener(this);
			if (this.owner.sizeLocked == false) {
				this.owner.titleWidth = cx;
				this.owner.titleHeight = cy;
			}

			this.owner.onReady();
		}
	}
}
