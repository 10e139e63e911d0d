/*
 * Abstract base fragment for a workspace layout that owns several CellViewCtrl pages. Subclasses
 * supply the display mode, the page count and the page at each position. The final helpers here
 * walk positions 0 to getPageCount()-1 and gather fragments from every page that exists. Most
 * lifecycle callbacks are sealed with final. On attach and on each start, the activity's display
 * metrics are overwritten with the configured ones. layoutPos survives recreation through the
 * saved-state bundle under the key "layoutPos".
 */
package app.mapping;

import app.data2.DisplayMode;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.settings2.AppConfig;
import app.ui6.DialogListener;

import java.util.ArrayList;

/**
 * Workspace layout holding cell view pages.
 */
public abstract class CellLayoutCtrl extends DialogListener {
	// Input Params
	public int layoutPos = -1;

	// Common Controllers
	public final AppContext mainCtrl = AppContext.instance;
	public final AppConfig settings = AppConfig.get();

	public abstract DisplayMode getDisplayMode();

	@Override
	public final void onAttach(Context context) {
		// The metrics are copied only when the context is an Activity, and this happens before
		// super.onAttach runs.
		if (context instanceof Activity) {
			Activity activity = ((Activity) context);
			DisplayMetrics display = activity.getResources().getDisplayMetrics();
			display.setTo(settings.displayMetrics);
		}
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null, so layoutPos keeps whatever value was assigned
		// before creation.
		if (savedInstanceState != null) {
			layoutPos = savedInstanceState.getInt("layoutPos");
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Reverting Display Metrics.
		Activity activity = requireActivity();
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		display.setTo(AppConfig.get().displayMetrics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Do nothing
	}

	public abstract CellViewCtrl getPage(int pagePos);

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Uses the same key that onCreate reads back.
		outState.putInt("layoutPos", layoutPos);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	public abstract int getPageCount();

	/**
	 * Collects the current cell of each page, in page order, skipping null pages and pages without
	 * a current cell. For example, with three pages where page 1 is null and page 2 has no current
	 * cell, the result holds one fragment.
	 */
	public final ArrayList getCurrentCells() {
		ArrayList results = new ArrayList();

		for (int i = 0; i < getPageCount(); i++) {
			CellViewCtrl page = getPage(i);
			if (page != null) {
				WorkspaceFragment curFrag = page.getCurrentCell();
				if (curFrag != null) results.add(curFrag);
			}
		}
		return results;
	}

	public final ArrayList getAllCells() {
		ArrayList results = new ArrayList();

		for (int i = 0; i < getPageCount(); i++) {
			CellViewCtrl page = getPage(i);
			if (page != null) {
				ArrayList allFrags = new ArrayList();
				ArrayList srcCells = new ArrayList();
				// Copies the page's visibleCells and casts each element to WorkspaceFragment, so
				// an element of another type would throw ClassCastException here.
				srcCells.addAll(page.visibleCells);
				for (var obj : srcCells) {
					allFrags.add((WorkspaceFragment) obj);
				}
				results.addAll(allFrags);
			}
		}
		return results;
	}
}
