/*
 * Lists the order types the preferences support and lets the user pick the current one,
 * highlighting the row equal to preferences.currOrderType. The list is copied from
 * preferences.supportOrderTypes in the constructor, and each row's label is looked up in the
 * current app language. Between onResume and onPause the fragment observes the CurrOrderType
 * field. It posts a DispatchRunnable to the UI thread on resume and whenever the trade session
 * reports field ordinal 13. Views are kept in a HeaderViews holder whose slots are reused:
 * nameView is the title, imageView the top image, priceView the title bar, otherView the table and
 * separatorView the back button.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.control.AppController;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.dispatch.DispatchRunnable;

import app.login.BaseFragment;

import app.quote.rows.HeaderViews;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.settings2.TradeSessionState;

import app.text.UiUtil;

import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.binding.SeparatorHolder;

import app.ui5.ViewClickHandler;

import app.ui6.DataSource;

import app.lang.Language;

import java.util.ArrayList;

public class ThemeSettingsFragment extends BaseFragment implements RowAdapterListener {

    public ThemeSettingsFragment() {
        // Field initializers run before this body, so items already exists here; in this class it
        // is filled only at construction.
        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
            }
            if (preferences.supportOrderTypes.size() > 0) {
                items.addAll(preferences.supportOrderTypes);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        QuoteField field = QuoteField.CurrOrderType;
        // This registration is paired with unobserveField in onPause, so changes arrive only while
        // the fragment is resumed.
        preferences.observeField(this, field);
        UiUtil.runOnUiThread(new DispatchRunnable(19, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        HeaderViews themeSettingsViewHandle = views;
        View view2 = themeSettingsViewHandle.separatorView;
        // The back-button slot is cast where it is used; a null slot skips the click handler.
        if (((CustImageButton) (view2)) != null) {
            ((CustImageButton) (view2)).setOnClickListener(new ViewClickHandler(17, this));
        }
        View tabledView = themeSettingsViewHandle.otherView;
        // Registering as listener is what makes the table call createCell, onBindRow and
        // onRowSelected on this fragment.
        if (((UITableView) tabledView) != null) {
            ((UITableView) tabledView).listener = this;
        }
    }

    @Override
    public final void onModelChanged(DataSource model, QuoteField field) {
        super.onModelChanged(model, field);
        // a change of field ordinal 13 in the trade settings reloads the list
        if (model instanceof TradeSessionState && field.ordinal() == 13) {
            UiUtil.runOnUiThread(new DispatchRunnable(19, this));
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container
    ) {
        // Unlike the language screen, this one always uses the standard layout, while its rows
        // still switch on isMxStyle.
        View rootView = inflater.inflate(
                LayoutIds.tc_setting_theme_view_ctrl,
                container,
                false
        );

        ViewGroup rootGroup = (ViewGroup) rootView;
        rootHolder.rootView = rootGroup;

        // Each slot may end up null if the layout lacks the id, so every later use checks it.
        views.nameView = (TextView) rootView.findViewById(ViewIds.lblTitle);
        views.imageView = (ImageView) rootGroup.findViewById(ViewIds.imgTitleTop);
        views.priceView = (RelativeLayout) rootGroup.findViewById(ViewIds.viewTitle);
        views.otherView = (UITableView) rootGroup.findViewById(ViewIds.viewTable);
        views.separatorView = (CustImageButton) rootGroup.findViewById(ViewIds.btnBack);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Must name the same field observed in onResume so the registration is not left behind.
        preferences.unobserveField(this, QuoteField.CurrOrderType);
    }

    @Override
    public final void applyTheme(ColorTheme newTheme) {
        View content = rootHolder.rootView;
        if (content != null) {
            content.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        HeaderViews themeSettingsViewHandle = views;
        View mView = themeSettingsViewHandle.priceView;
        if (mView != null) {
            ((RelativeLayout) (mView)).setBackgroundResource(UiUtil.resolveDrawable(ColorIds.IMG_BG_TITLE));
        }
        mView = themeSettingsViewHandle.imageView;
        if (mView != null) {
            ((ImageView) (mView)).setImageResource(UiUtil.resolveDrawable(ColorIds.IMG_BG_TITLE_TOP));
        }
        View titleView = themeSettingsViewHandle.nameView;
        if (((TextView) (titleView)) != null) {
            ((TextView) (titleView)).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }
        mView = themeSettingsViewHandle.separatorView;
        if (mView != null) {
            ((CustImageButton) (mView)).setImageResource(UiUtil.resolveDrawable(ColorIds.IMG_BTN_BACK));
        }
        ((UITableView) themeSettingsViewHandle.otherView).reloadData();
    }

    @Override
    public final ListCellHolder createCell(
            UITableView tableView,
            RecyclerView parent
    ) {
        // The row is inflated without attaching it, so the table can add it itself.
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(
                        isMxStyle ? LayoutIds.mx_setting_select_row_ctrl : LayoutIds.tc_setting_select_row_ctrl,
                        parent,
                        false
                );
        return new SettingRowHolder(rowView);
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getRowCount(int section) {
        return items.size();
    }

    @Override
    public final void onBindRow(
            UITableView tableView,
            ListCellHolder targetCell,
            int section,
            int row
    ) {
        Object currentValue;
        SettingRowHolder presenter = null;
        if (targetCell instanceof SettingRowHolder) {
            presenter = (SettingRowHolder) targetCell;
        }

        // An index past the end gives null, which is never highlighted; for example, row 2 of a
        // 2-item list.
        if (row < items.size()) {
            currentValue = items.get(row);
        } else {
            currentValue = null;
        }

        if (presenter != null) {
            SeparatorHolder viewHolder = presenter.views;
            Language keyName = appSettings.language;
            // The stored code is shown through the preferences' lookup for the current app
            // language, not as raw text.
            String ps1 = preferences.getStringValue(keyName, (String) currentValue);
            presenter.showPlainText(viewHolder.titleView, ps1);
            // Example: with items "A" and "B" and currOrderType "B", only row 1 is highlighted.
            presenter.setHighlighted(
                    currentValue != null
                            && ((String) currentValue).equals(preferences.currOrderType)
            );
        }
    }

    @Override
    public final void onRowSelected(
            UITableView tableView,
            int section,
            int row
    ) {
        Object translateOrderCode = null;
        // An out-of-range row leaves the code null, and the tap is ignored.
        if (row < items.size()) {
            translateOrderCode = items.get(row);
        }
        if (translateOrderCode != null) {
            // The preference is stored before AppController.refresh, so the refresh sees the new
            // order type.
            preferences.setCurrOrderType((String) translateOrderCode);
            // null check on the controller before the static call
            appContext.controller.getClass();
            AppController.refresh();
        }
    }

    @Override
    public final void onRowDeselected(
            UITableView tableView,
            ListCellHolder targetCell,
            int section
    ) {
    }

    @Override
    public final void onRowAttached(ListCellHolder targetCell) {
    }

    @Override
    public final void onRowDetached(ListCellHolder targetCell) {
    }

    @Override
    public final ListCellHolder createHeader(
            UITableView tableView,
            ViewGroup headerLayout
    ) {
        return null;
    }

    @Override
    public final void onSectionChanged(
            UITableView tableView,
            int section
    ) {
    }

    @Override
    public final void onAttachFinished() {
    }

    @Override
    public final void onScrolled(int dx, int dy) {
    }

    @Override
    public final void onLocaleChanged(Language locale) {
        if (views.nameView != null) {
            // Only the title is re-read here; row labels come from onBindRow, which reads the
            // current language each time.
            views.nameView.setText(
                    UiUtil.getString(StringIds.LBL_ORDER_TYPE_DEF)
            );
        }
        ((UITableView) views.otherView).reloadData();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public final HeaderViews views = new HeaderViews((Object) null);
    /**
     * Order-type codes, one per row, filled in the constructor under the list's own lock.
     */
    public final ArrayList<String> items = new ArrayList<>();
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
