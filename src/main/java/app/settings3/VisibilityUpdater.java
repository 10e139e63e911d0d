/*
 * Applies visibility and switch states to the security settings rows when run, using values that
 * the fragment's updateVisibility computed and posted with this task. The mtWeb rows are hidden in
 * every case.
 */
package app.settings3;

import android.view.View;

import app.settings2.AppConfig;

public final class VisibilityUpdater implements Runnable {
	public final SecuritySettingsFragment fragment; 
	public final int visibility; public final boolean activated; public final int altVisibility;

	@Override public final void run() {
		SecuritySettingsFragment ctrl = fragment;
		SettingsViews views = ctrl.views;
		

		// Alpha Server rows
		if (views.alphaServerKey != null) views.alphaServerKey.setVisibility(visibility);
		if (views.alphaServerSeparator != null) views.alphaServerSeparator.setVisibility(visibility);
		if (views.alphaServerSwitch != null) {
			// The alpha server switch is always enabled, and its activated state comes from the
			// posted flag.
			views.alphaServerSwitch.setEnabled(true);
			views.alphaServerSwitch.setVisibility(visibility);
			views.alphaServerSwitch.setActivated(activated);
			// The animation starts after setActivated so that the drawable for the new state is
			// the one that runs.
			SecuritySettingsFragment.startAnimation(ctrl, views.alphaServerSwitch);
		}
		
		// disable numpad rows
		if (views.disableNumPadKey != null) views.disableNumPadKey.setVisibility(altVisibility);
		if (views.disableNumPadSeparator != null) views.disableNumPadSeparator.setVisibility(altVisibility);
		if (views.disableNumPadSwitch != null) {
			// The numpad switch can be toggled only for the SafeDemo domain, and it shows as on
			// while settings are not locked.
			views.disableNumPadSwitch.setEnabled(ctrl.isSafeDemo());
			views.disableNumPadSwitch.setVisibility(altVisibility);
			AppConfig settings = ctrl.settings;
			views.disableNumPadSwitch.setActivated(!(settings.isLocked));
			SecuritySettingsFragment.startAnimation(ctrl, views.disableNumPadSwitch);
		}
		// remain as invisible: mtWeb
		if (views.mtWebKey != null) views.mtWebKey.setVisibility(View.INVISIBLE);
		if (views.mtWebValue != null) views.mtWebValue.setVisibility(View.INVISIBLE);
		if (views.mtWebSeparator != null) views.mtWebSeparator.setVisibility(View.INVISIBLE);
	}
	/**
	 * Values are captured when the task is created, and run reads them when the posted task
	 * executes.
	 */
	public VisibilityUpdater(SecuritySettingsFragment fragment, int visibility, boolean activated, int altVisibility) {
		this.fragment = fragment;
		this.visibility = visibility;
		this.activated = activated;
		this.altVisibility = altVisibility;
	}
}
