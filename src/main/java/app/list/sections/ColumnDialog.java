package app.list.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.text.UiUtil;
import app.ui6.AnchoredDialog;
import model.SettingsModel;

/**
 * The column chooser of a sectioned quote list: the chosen columns (each a left and a right
 * field code joined into one code), a pair picker in a popup (DualListPicker) to add one, OK to
 * keep the picked pair, and an edit mode in which tapping a column removes it.
 */
public class ColumnDialog extends app.login.WorkspaceFragment {
    /** View references; null until the view is created. */
    public static final class Views {
        public TextView summaryView;
        public Button okButton;
        public Button editButton;
        public Button addButton;
        public LinearLayout listView;
    }

    public final Views views = new Views();
    public final SettingsModel settings = new SettingsModel();
    /** Which column set of the settings the picker works on. */
    public int columnMode = 0;
    public DualListPicker picker = null;
    /** The popup holding the picker; dialog and popup are the same window. */
    public AnchoredDialog popup = null;
    public AnchoredDialog dialog = null;
    /** The pair picked last (left and right codes joined), null when none. */
    public String result = null;
    public boolean editMode = false;
    /** The chosen columns, in order. */
    public final ArrayList<String> columns = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        android.content.Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(c);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        this.views.addButton = new Button(c);
        this.views.addButton.setText("+");
        this.views.editButton = new Button(c);
        this.views.okButton = new Button(c);
        this.views.okButton.setText("OK");
        bar.addView(this.views.addButton);
        bar.addView(this.views.editButton);
        bar.addView(this.views.okButton);
        root.addView(bar);
        this.views.summaryView = new TextView(c);
        this.views.summaryView.setVisibility(View.GONE);
        root.addView(this.views.summaryView);
        this.views.listView = new LinearLayout(c);
        this.views.listView.setOrientation(LinearLayout.VERTICAL);
        root.addView(this.views.listView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.activity != null && this.picker == null) {
            this.picker = new DualListPicker(this.activity);
            this.picker.parentDialog = this;
            this.popup = new AnchoredDialog(this.activity);
            this.popup.setContentView(this.picker);
            this.dialog = this.popup;
        }
        // The add button loads the saved column lists into the picker and opens it.
        this.views.addButton.setOnClickListener(new app.actionbar.ClickHandler(12, this));
        this.views.editButton.setOnClickListener(new app.callbacks.MultiClickListener(21, this));
        this.views.okButton.setOnClickListener(v -> addResult());
        setOkEnabled(false);
        refreshList();
        updateButtons();
    }

    /** The picked pair is shown in the summary line. */
    public final void updateSelection() {
        String label = this.result == null ? "" : this.result;
        UiUtil.post(new app.login.ViewUpdateTask(this, label, !android.support.v4.media.f_2.isNullOrEmpty(this.result)));
    }

    /** The picker's lists are drawn again. */
    public final void refreshItems() {
        if (this.picker != null) {
            this.picker.reload();
        }
    }

    public final void setOkEnabled(boolean enabled) {
        if (this.views.okButton != null) {
            this.views.okButton.setEnabled(enabled);
        }
    }

    /** A pair can be added when it is a code and not among the chosen columns yet. */
    public final boolean isValid(String code) {
        if (android.support.v4.media.f_2.isNullOrEmpty(code)) {
            return false;
        }
        synchronized (this.columns) {
            return !this.columns.contains(code);
        }
    }

    /** OK: the picked pair joins the columns. */
    public final void addResult() {
        if (!isValid(this.result)) {
            return;
        }
        synchronized (this.columns) {
            this.columns.add(this.result);
        }
        this.result = null;
        setOkEnabled(false);
        updateSelection();
        refreshList();
    }

    public final void setEditMode(boolean on) {
        this.editMode = on;
    }

    /** One row per chosen column; in edit mode a tap removes the column. */
    public final void refreshList() {
        LinearLayout list = this.views.listView;
        if (list == null) {
            return;
        }
        list.removeAllViews();
        ArrayList<String> copy;
        synchronized (this.columns) {
            copy = new ArrayList<>(this.columns);
        }
        for (String code : copy) {
            TextView row = new TextView(list.getContext());
            row.setText(this.editMode ? "- " + code : code);
            row.setPadding(UiUtil.dpToPx(8), UiUtil.dpToPx(6), UiUtil.dpToPx(8), UiUtil.dpToPx(6));
            if (this.editMode) {
                row.setOnClickListener(v -> {
                    synchronized (this.columns) {
                        this.columns.remove(code);
                    }
                    refreshList();
                });
            }
            list.addView(row);
        }
    }

    /** Edit shows "Done" while editing; adding is off while editing. */
    public final void updateButtons() {
        if (this.views.editButton != null) {
            this.views.editButton.setText(this.editMode ? "Done" : "Edit");
        }
        if (this.views.addButton != null) {
            this.views.addButton.setEnabled(!this.editMode);
        }
    }
}
