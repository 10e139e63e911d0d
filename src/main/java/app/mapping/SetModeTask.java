package app.mapping;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.res.ViewIds;
import app.ui2.ClickListener;
import app.ui2.ConfirmClickListener;
import app.ui2.ModeClickListener;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;
import app.ui2.ViewRefs;

/**
 * Runnable that finishes a select panel's mode switch on the UI thread (kind 5): the panel is
 * built for the mode (the left list, and in Double mode the right list beside it and the confirm
 * button below), both lists take the new adapters made for the mode, and the panel is marked for
 * an update.
 */
public final class SetModeTask implements Runnable {
    public final SelectLayout layout;
    public final SelectMode mode;
    public final int kind;

    public SetModeTask(SelectLayout layout, SelectMode mode, int kind) {
        this.layout = layout;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (layout.mode != mode) {
            return;
        }
        buildPanel();
        if (layout.views.leftList != null) {
            layout.views.leftList.setAdapter(layout.leftAdapter);
        }
        if (layout.views.rightList != null) {
            layout.views.rightList.setAdapter(layout.rightAdapter);
        }
        layout.dirty = true;
        layout.reload();
    }

    /** Lays out the panel's lists (the left one takes getLeftWidthRatio of the width) and, in Double mode, its confirm button. */
    private void buildPanel() {
        ViewRefs v = layout.views;
        if (v.root != null) {
            layout.removeView(v.root);
        }
        v.root = new RelativeLayout(layout.activity);
        LinearLayout lists = new LinearLayout(layout.activity);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        v.container = lists;
        v.leftList = new ListView(layout.activity);
        v.leftList.setOnItemClickListener(new ModeClickListener(layout, mode));
        v.rightList = null;
        v.confirmButton = null;
        RelativeLayout.LayoutParams listsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mode == SelectMode.Double) {
            float ratio = layout.getLeftWidthRatio();
            lists.addView(v.leftList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, ratio));
            v.rightList = new ListView(layout.activity);
            v.rightList.setOnItemClickListener(new ClickListener(layout));
            lists.addView(v.rightList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - ratio));
            v.confirmButton = new ImageButton(layout.activity);
            v.confirmButton.setId(ViewIds.btn_Confirm);
            v.confirmButton.setOnClickListener(new ConfirmClickListener(layout));
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            v.root.addView(v.confirmButton, buttonParams);
            listsParams.addRule(RelativeLayout.ABOVE, ViewIds.btn_Confirm);
        } else {
            lists.addView(v.leftList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        v.root.addView(lists, listsParams);
        layout.addView(v.root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.applyStyle(layout.prefs.colorTheme);
    }
}
