/*
 * List adapter for the settings menu that tags each row with its RowTag from the fragment's
 * visibleItems. It shows the logout icon only on the Logout row.
 */
package app.settings3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import app.login.RowTag;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.UiUtil;

public final class SettingsOptionAdapter extends ArrayAdapter {
    public final SettingsFragment fragment;

    public SettingsOptionAdapter(SettingsFragment settingsFragment, Activity activity, int i, int i2, ArrayList arrayList) {
        super(activity, i, i2, arrayList);
        this.fragment = settingsFragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // super.getView reuses a recycled row view when there is one, so the tag and icon
        // visibility are set again on every call.
        View view2 = super.getView(i, view, viewGroup);
        SettingsFragment settingsFragment = this.fragment;
        ArrayList arrayList = settingsFragment.visibleItems;
        // Rows past the end of visibleItems keep whatever tag the view already had.
        if (arrayList.size() > i) {
            view2.setTag(arrayList.get(i));
        }
        if (view2.getTag() != null && view2.getTag().equals(RowTag.Logout)) {
            ImageView imageView = (ImageView) ((ViewGroup) view2).findViewById(ViewIds.imgView_SettingsOptionsIcon);
            if (imageView != null) {
                imageView.setImageResource(UiUtil.getDrawableRes(ColorIds.DRAW_LOGOUT));
                imageView.setVisibility(View.VISIBLE);
            }
            // A checked Logout row is not left selected. The fragment's selection moves to the
            // first visible item, or to RowTag.None when the list is empty, and that item is
            // opened. Here the parent is cast to ListView, so this adapter must only be used by a
            // ListView.
            if (((ListView) viewGroup).isItemChecked(i)) {
                RowTag rowTag = RowTag.None;
                if (arrayList.size() > 0) {
                    rowTag = (RowTag) arrayList.get(0);
                }
                settingsFragment.selectedItem = rowTag;
                settingsFragment.openItem(rowTag);
            }
        } else {
            ImageView imageView2 = (ImageView) ((ViewGroup) view2).findViewById(ViewIds.imgView_SettingsOptionsIcon);
            if (imageView2 != null) {
                // GONE, so rows other than Logout give the icon no space.
                imageView2.setVisibility(View.GONE);
            }
        }
        return view2;
    }
}
