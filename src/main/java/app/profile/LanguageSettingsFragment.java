/*
 * Shows the app's supported languages as a single-choice table and switches the UI language when a
 * row is picked. The language list is filled from LanguageConfig at construction and again on
 * every resume. Once onViewCreated makes the fragment the table's listener, the table calls back
 * into createCell, getRowCount, onBindRow and onRowSelected. onCreateView must run first, because
 * it stores the looked-up views that onViewCreated, applyTheme and onLocaleChanged read, and each
 * of those checks for a view the layout lacks. The row whose language equals the current app
 * setting is drawn highlighted.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.control.AppController;

import app.data.LanguageConfig;

import app.login.BaseFragment;

import app.order.ui2.ClickDispatcher;

import app.res.AppContext;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;

import app.ui4.RunnableDispatcher;

import app.data2.ColorTheme;

import app.lang.Language;

import app.table.TableParent;

import java.util.ArrayList;

public class LanguageSettingsFragment extends BaseFragment implements RowAdapterListener {
    public final LanguageSettingsViews views = new LanguageSettingsViews(0);
    /**
     * Languages shown, one per row in list order; reloadLanguages clears and refills it under the
     * list's own lock.
     */
    public final ArrayList<Language> items;

    public LanguageSettingsFragment() {
        this.items = new ArrayList<>();
        reloadLanguages();
    }

    @Override
    public final ListCellHolder createCell(UITableView tableView, TableParent rowGroup) {
        // Picks the MX or standard row layout to match the screen style, and inflates the row
        // without attaching it so the table can add it itself.
        View rowView = LayoutInflater.from(rowGroup.getContext()).inflate(BaseFragment.isMxStyle ? LayoutIds.mx_setting_select_row_ctrl : LayoutIds.tc_setting_select_row_ctrl, (ViewGroup) rowGroup, false);
        return new SettingRowHolder(rowView);
    }

    @Override
    public final void onBindRow(UITableView tableView, ListCellHolder holder, int section, int row) {
        Language language;
        // A holder of another type is left untouched, but the row index is still resolved.
        SettingRowHolder settingRowHolder = holder instanceof SettingRowHolder ? (SettingRowHolder) holder : null;
        ArrayList<Language> arrayList = this.items;
        // An index past the end, for example row 3 of a 3-item list after a reload shrank it,
        // falls back to Language.None instead of throwing.
        if (row < arrayList.size()) {
            language = arrayList.get(row);
        } else {
            language = Language.None;
        }
        if (settingRowHolder != null) {
            settingRowHolder.showPlainText(settingRowHolder.views.titleView, ValueFormatter.languageName(language));
            // Only the row matching the current app language is marked, so the active choice
            // stands out after every bind.
            settingRowHolder.setHighlighted(language.equals(appSettings.language));
        }
    }

    @Override
    public final int getRowCount(int section) {
        // The count is read straight from the list, so a reload shows on the next table refresh.
        return this.items.size();
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final ListCellHolder createHeader(UITableView tableView, ViewGroup rowGroup) {
        return null;
    }

    @Override
    public final void onScrolled(int dx, int dy) {
    }

    @Override
    public final void onRowAttached(ListCellHolder cellView) {
    }

    @Override
    public final void onAttachFinished() {
    }

    @Override
    public final void onRowSelected(UITableView tableView, int section, int row) {
        ArrayList<Language> arrayList = this.items;
        // Uses the same out-of-range fallback as onBindRow; a None pick is ignored, so a tap on a
        // stale row changes nothing.
        Language language = row < arrayList.size() ? arrayList.get(row) : Language.None;
        if (language != Language.None) {
            // The language is applied before the refresh below, so the refresh already sees the
            // new value.
            UiUtil.setLanguage(language, false);
            // null check on the controller before the static call
            appContext.controller.getClass();
            AppController.refresh();
        }
    }

    @Override
    public final void onRowDetached(ListCellHolder cellView) {
    }

    @Override
    public final void onRowDeselected(UITableView tableView, ListCellHolder holder, int section) {
    }

    @Override
    public final void onSectionChanged(UITableView tableView, int section) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading on every resume picks up the languages even if appContext was not available
        // when the constructor ran; the table task is then queued on the UI thread.
        reloadLanguages();
        UiUtil.runOnUiThread(new RunnableDispatcher(4, this.views.table));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        CustImageButton customImageButton = this.views.backButton;
        if (customImageButton != null) {
            // The click handler is given this fragment; if the layout has no back button, no
            // handler is attached.
            customImageButton.setOnClickListener(new ClickDispatcher(19, this));
        }
        UITableView table = this.views.table;
        // Without the table the fragment is never registered as its listener, so no rows are
        // created or bound.
        if (table == null) {
            return;
        }
        table.listener = this;
    }

    @Override
    public final void onLocaleChanged(Language locale) {
        TextView textView = this.views.titleView;
        if (textView != null) {
            // Only the title is re-read here in the new locale; row names are rebuilt when
            // onBindRow runs again.
            textView.setText(UiUtil.getString(StringIds.LBL_LANGUAGE));
        }
        UiUtil.runOnUiThread(new RunnableDispatcher(4, this.views.table));
    }

    @Override
    public final void applyTheme(ColorTheme newTheme) {
        ViewGroup viewGroup = rootHolder.rootView;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        LanguageSettingsViews settingsViews = this.views;
        RelativeLayout relativeLayout = settingsViews.titleLayout;
        if (relativeLayout != null) {
            // The MX style gives the title bar a flat colour, and the other style gives it a
            // drawable background.
            if (BaseFragment.isMxStyle) {
                relativeLayout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                relativeLayout.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.IMG_BG_TITLE));
            }
        }
        ImageView imageView = settingsViews.topImage;
        if (imageView != null) {
            imageView.setImageResource(UiUtil.resolveDrawable(ColorIds.IMG_BG_TITLE_TOP));
        }
        TextView textView = settingsViews.titleView;
        if (textView != null) {
            textView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }
        CustImageButton customImageButton = settingsViews.backButton;
        if (customImageButton != null) {
            customImageButton.setImageResource(UiUtil.resolveDrawable(ColorIds.IMG_BTN_BACK));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The layout follows the same MX/standard switch as the rows; any lookup below may yield
        // null if that layout lacks the id, which is why later code checks each view.
        View rootView = inflater.inflate(BaseFragment.isMxStyle ? LayoutIds.mx_setting_languages_view_ctrl : LayoutIds.tc_setting_languages_view_ctrl, container, false);
        ViewGroup viewGroup = (ViewGroup) rootView;
        // Stored on the shared root holder so applyTheme can colour the whole screen background.
        rootHolder.rootView = viewGroup;
        TextView textView = (TextView) rootView.findViewById(ViewIds.lblTitle);
        LanguageSettingsViews settingsViews = this.views;
        settingsViews.titleView = textView;
        settingsViews.topImage = (ImageView) viewGroup.findViewById(ViewIds.imgTitleTop);
        settingsViews.titleLayout = (RelativeLayout) viewGroup.findViewById(ViewIds.viewTitle);
        settingsViews.table = (UITableView) viewGroup.findViewById(ViewIds.viewTable);
        settingsViews.backButton = (CustImageButton) viewGroup.findViewById(ViewIds.btnBack);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final void reloadLanguages() {
        // Locking the list keeps two overlapping reloads from interleaving their clear and addAll.
        synchronized (this.items) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            AppContext appContext = this.appContext;
            // With no app context yet, the list stays empty until a later reload, such as the one
            // in onResume.
            if (appContext != null) {
                ArrayList<Language> arrayList = this.items;
                // null check on the language config before the static call
                appContext.languageConfig.getClass();
                arrayList.addAll(LanguageConfig.getSupportedLanguages());
            }
        }
    }
}
