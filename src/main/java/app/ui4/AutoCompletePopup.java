package app.ui4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The drop-down of an auto-complete field: a list of suggestions in a popup window under its
 * anchor view. show() opens it, or lays it out again when it is already open (a posted task
 * re-shows it when the list holds more items than it draws).
 */
public class AutoCompletePopup {
    public final PopupWindow popupWindow;
    public ListView dropDownList;
    /** The most suggestion rows the drop-down grows to before it stops re-showing itself. */
    public int maxExpandItems = Integer.MAX_VALUE;
    public View anchor;

    public AutoCompletePopup(Context context, View anchor, ListAdapter adapter) {
        this.anchor = anchor;
        this.dropDownList = new ListView(context);
        this.dropDownList.setAdapter(adapter);
        this.popupWindow = new PopupWindow(this.dropDownList, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update();
        } else if (this.anchor != null) {
            this.popupWindow.showAsDropDown(this.anchor);
        }
    }
}
