/*
 * Lists the available colour themes in a UITableView and applies the one the user picks. The list
 * lives in themeItems, which reloadThemes fills in the constructor and on each resume. The
 * fragment is the table's adapter listener, so the table asks it for row counts, creates
 * SettingRowHolder cells through it and has it bind each row with the theme name, highlighting the
 * current theme. Selecting a row sets that theme and flushes the settings store.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.lang.Language;
import app.login.BaseFragment;
import app.order.ui2.ClickDispatcher;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.table.TableParent;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui4.RunnableDispatcher;

// Theme selection screen backed by ListCellHolder rows.
public class ThemeSettingFragment extends BaseFragment implements RowAdapterListener {

    public static final int FLAG_NONE = 0;
    public final CaldaLioDetailFragment views = new CaldaLioDetailFragment(null);
    /**
     * Raw list of ColorTheme values, cast back on each read; reloadThemes locks on it while it
     * rebuilds the contents.
     */
    public final ArrayList themeItems = new ArrayList();

    public ThemeSettingFragment() {
        // reloadThemes leaves the list empty if appContext is not yet set; onResume fills it
        // again.
        reloadThemes();
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getRowCount(final int section) {
        // The section index is ignored; the count is always the current theme count.
        return themeItems.size();
    }

    @Override
    public final ListCellHolder createCell(final UITableView table, final TableParent parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row layout follows the same isFlagB choice as the screen layout; inflating with
        // attachToRoot false leaves attaching the row to the table.
        final int layoutRes = isFlagB ? LayoutIds.mx_setting_select_row_ctrl : LayoutIds.tc_setting_select_row_ctrl;
        final View root = inflater.inflate(layoutRes, parent, false);
        return new SettingRowHolder(root);
    }

    @Override
    public final ListCellHolder createHeaderHolder(final UITableView table, final ViewGroup parent) {
        // No header rows: no holder is made and bindHeader does nothing.
        return null;
    }

    @Override
    public final void bindCell(final UITableView table, final ListCellHolder holder, final int section, final int row) {
        // A holder of another type is not bound, and a row past the list end binds
        // ColorTheme.None; with 3 themes, for example, row 3 gets None.
        SettingRowHolder cell = null;
        if (holder instanceof SettingRowHolder) {
            cell = (SettingRowHolder) holder;
        }
        ColorTheme theme = ColorTheme.None;
        if (row < themeItems.size()) {
            theme = (ColorTheme) themeItems.get(row);
        }
        if (cell != null) {
            final String themeName = ValueFormatter.getThemeName(theme);
            cell.showPlainText(cell.views.titleView, themeName);
            // Only the row whose theme equals settings.currentTheme is highlighted; each bind
            // recomputes this, so a rebind after a theme change moves the highlight.
            cell.setHighlighted(theme.equals(settings.currentTheme));
        }
    }

    @Override
    public final void bindHeader(final UITableView table, final ListCellHolder holder, final int section) {
    }

    @Override
    public final void onRowSelected(final UITableView table, final int section, final int row) {
        ColorTheme theme = ColorTheme.None;
        if (row < themeItems.size()) {
            theme = (ColorTheme) themeItems.get(row);
        }
        // None marks an out-of-range row, which changes nothing; otherwise the theme is set with
        // false as its second argument and the settings store is flushed after it.
        if (theme != ColorTheme.None) {
            UiUtil.setTheme(theme, false);
            appContext.settingsStore.flush();
        }
    }

    @Override
    public final void onRowHighlighted(final UITableView table, final int row) {
    }

    @Override
    public final void onRowDetached(final ListCellHolder holder) {
    }

    @Override
    public final void clearRow(final ListCellHolder holder) {
    }

    @Override
    public final void onRangeChanged(final int start, final int count) {
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onStart() {
        called = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt first, then a RunnableDispatcher for the table is queued with
        // runLater.
        reloadThemes();
        UiUtil.runLater(new RunnableDispatcher(4, this.views.table));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        called = true;
    }

    @Override
    public final void onDestroyView() {
        called = true;
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onDetach() {
        called = true;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final int layoutRes = isFlagB ? LayoutIds.mx_setting_theme_view_ctrl : LayoutIds.tc_setting_theme_view_ctrl;
        final View root = inflater.inflate(layoutRes, container, false);
        // The root is kept for the background colour that applyTheme sets.
        hierarchyListener.rootView = (ViewGroup) root;
        final CaldaLioDetailFragment v = this.views;
        v.titleView = root.findViewById(ViewIds.lblTitle);
        v.titleImageTop = root.findViewById(ViewIds.imgTitleTop);
        v.titleLayout = root.findViewById(ViewIds.viewTitle);
        v.table = root.findViewById(ViewIds.viewTable);
        v.backButton = root.findViewById(ViewIds.btnBack);
        return root;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        final CaldaLioDetailFragment v = this.views;
        // The back button and the table are wired only when found; setting adapterListener makes
        // this fragment supply the table's rows.
        if (v.backButton != null) {
            v.backButton.setOnClickListener(new ClickDispatcher(20, this));
        }
        if (v.table != null) {
            v.table.adapterListener = this;
        }
    }

    @Override
    public final void updateLabels(final Language language) {
        if (views.titleView != null) {
            views.titleView.setText(UiUtil.label(StringIds.LBL_THEME));
        }
    }

    @Override
    public final void applyTheme(final ColorTheme theme) {
        if (hierarchyListener.rootView != null) {
            hierarchyListener.rootView.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_APPLICATION));
        }
        final CaldaLioDetailFragment v = this.views;
        if (v.titleLayout != null) {
            // isFlagB picks a flat top colour or a title drawable, matching the layout choice in
            // onCreateView.
            if (isFlagB) {
                v.titleLayout.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                v.titleLayout.setBackgroundResource(UiUtil.drawable(ColorIds.IMG_BG_TITLE));
            }
        }
        if (v.titleImageTop != null) {
            v.titleImageTop.setImageResource(UiUtil.drawable(ColorIds.IMG_BG_TITLE_TOP));
        }
        if (v.titleView != null) {
            v.titleView.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_TOP));
        }
        if (v.backButton != null) {
            v.backButton.setImageResource(UiUtil.drawable(ColorIds.IMG_BTN_BACK));
        }
        // Ends by queuing the same table task as onResume.
        UiUtil.runLater(new RunnableDispatcher(4, this.views.table));
    }

    // Reloads the available theme list.
    public final void reloadThemes() {
        // The list is cleared even when appContext is null, so it then stays empty until a later
        // call finds appContext set.
        synchronized (themeItems) {
            if (themeItems.size() > 0) {
                themeItems.clear();
            }
            if (appContext != null) {
                themeItems.addAll(NetworkChecker.getThemes());
            }
        }
    }
}
