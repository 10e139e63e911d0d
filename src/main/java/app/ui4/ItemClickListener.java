/*
 * Opens the settings page of a tapped menu row: the click position indexes the fragment's
 * visibleItems, and the item there, cast to RowTag, is passed to openItem.
 */
package app.ui4;

import android.view.View;
import android.widget.AdapterView;

import app.login.RowTag;
import app.settings3.SettingsFragment;

/** Item click listener of the settings menu (kind 1): opens the tapped setting's page. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public ItemClickListener(int kind, SettingsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside visibleItems does nothing, so a stale or out-of-range click cannot
        // throw.
        if (position >= 0 && position < fragment.visibleItems.size()) {
            fragment.openItem((RowTag) fragment.visibleItems.get(position));
        }
    }
}
