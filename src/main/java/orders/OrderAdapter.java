package orders;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Two-sided list adapter (buy orders on the left, sell orders on the right): row i shows the
 * i-th item of each side, the shorter side leaving its cell empty.
 */
public class OrderAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();

    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Math.max(leftItems.size(), rightItems.size());
    }

    @Override
    public Object getItem(int position) {
        return position < leftItems.size() ? leftItems.get(position)
                : position < rightItems.size() ? rightItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 2; i++) {
                TextView t = new TextView(context);
                t.setSingleLine(true);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                t.setGravity((i == 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
                row.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        bindCell((TextView) row.getChildAt(0), position < leftItems.size() ? leftItems.get(position) : null);
        bindCell((TextView) row.getChildAt(1), position < rightItems.size() ? rightItems.get(position) : null);
        return row;
    }

    private void bindCell(TextView cell, Object item) {
        cell.setText(item != null ? item.toString() : "");
        cell.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
    }
}
