package app.forgotpassword;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.options.ItemHolder;

/**
 * A message panel of the password screens: a title line, an action button that shows only when
 * asked, and a footer button. setTexts changes all three on the UI thread.
 */
public final class PanelController {
    public final Activity activity;
    public final ItemHolder itemHolder = new ItemHolder();

    public PanelController(Activity activity, ViewGroup container) {
        this.activity = activity;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        Button action = new Button(activity);
        Button footer = new Button(activity);
        action.setVisibility(View.GONE);
        panel.addView(title);
        panel.addView(action);
        panel.addView(footer);
        this.itemHolder.rowView = panel;
        this.itemHolder.titleView = title;
        this.itemHolder.extraView = action;
        this.itemHolder.footerView = footer;
        if (container != null) {
            container.addView(panel);
        }
    }

    /** Title, action button text and visibility, and footer text, set on the UI thread. */
    public void setTexts(String title, String action, int actionVisibility, String footer) {
        ButtonTextUpdater task = new ButtonTextUpdater(this, title, action, actionVisibility, footer);
        if (this.activity != null) {
            this.activity.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    /** Click handlers of the action and footer buttons. */
    public void setListeners(View.OnClickListener action, View.OnClickListener footer) {
        this.itemHolder.extraView.setOnClickListener(action);
        this.itemHolder.footerView.setOnClickListener(footer);
    }
}
