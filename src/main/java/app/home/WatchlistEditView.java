/*
 * Lets the user pick and reorder the symbols of one SymbolList in an editable table. onItemChanged
 * subscribes to the list, and loadSymbols copies its items into symbols, which backs getRowCount,
 * bindCell and moveRow. bindCell resolves a quote for each symbol and binds it to a
 * WatchlistEditCell. Row clicks toggle symbols in selectedSymbols, and updateSelectAllLabel
 * compares the sizes of the two lists. onPause releases the profile, clears the selection and
 * reloads symbols from it.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.model.SymbolList;
import app.order.ui2.ClickDispatcher;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.tasks.LabelUpdateTask;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.click.ClickHandler;
import app.ui.click.ViewClickListener;
import app.ui6.UiUpdateTask;
import app.table.TableParent;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;

public class WatchlistEditView extends WorkspaceFragment implements RowAdapterListener {

    /**
     * Filled by onCreateView; onViewCreated and onLanguageChanged read it, so it holds nulls
     * before the view exists.
     */
    public final EditViewHolder views = new EditViewHolder(0);

    /**
     * Row order of the table, locked while loadSymbols rebuilds it and moveRow swaps entries.
     */
    public final ArrayList<String> symbols = new ArrayList<>();
    /**
     * Keyed by symbol text rather than row index, so a symbol stays selected after moveRow moves
     * it.
     */
    public final ArrayList<String> selectedSymbols = new ArrayList<>();

    public SymbolList profile = null;

    /**
     * The root is inflated without attaching to the parent and kept in viewHolder, where
     * onLanguageChanged later colors its background.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        final View rootView = inflater.inflate(LayoutIds.watchlist_edit_view_ctrl, viewGroup,
                false);

        viewHolder.rootView = (ViewGroup) rootView;

        final EditViewHolder holder = views;
        holder.topView = rootView.findViewById(ViewIds.viewTop);
        holder.titleLabel = rootView.findViewById(ViewIds.lblTitle);
        holder.iconImage = rootView.findViewById(ViewIds.imgIcon);
        holder.backButton = rootView.findViewById(ViewIds.btnBack);
        holder.commitButton = rootView.findViewById(ViewIds.btnCommit);

        holder.bottomLayout = rootView.findViewById(ViewIds.viewBottom);
        holder.selectAllLayout = rootView.findViewById(ViewIds.btnSelectAll);
        holder.deleteLayout = rootView.findViewById(ViewIds.btnDelete);

        holder.selectAllLabel = rootView.findViewById(ViewIds.lblSelectAll);
        holder.deleteLabel = rootView.findViewById(ViewIds.lblDelete);

        holder.tableView = rootView.findViewById(ViewIds.viewTable);

        return rootView;
    }

    /**
     * Each listener is attached only if its view was found. The table is put in edit mode with
     * this fragment as tableListener, so it can call the RowAdapterListener methods below for
     * rows, cells, clicks and moves.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        final EditViewHolder holder = views;
        if (holder.backButton != null) {
            ((ImageButton) holder.backButton).setOnClickListener(new app.ui4.ClickHandler(12, this));
        }

        if (holder.commitButton != null) {
            ((ImageButton) holder.commitButton).setOnClickListener(new ClickDispatcher(7, this));
        }

        if (holder.selectAllLayout != null) {
            holder.selectAllLayout.setOnClickListener(new app.ui5.ViewClickHandler(26, this));
        }

        if (holder.deleteLayout != null) {
            holder.deleteLayout.setOnClickListener(new ActionClickListener(6, this));
        }

        if (holder.tableView != null) {
            ((UITableView) holder.tableView).setEditMode(true);
            ((UITableView) holder.tableView).tableListener = this;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * With a null profile, loadSymbols receives null and empties symbols; otherwise the items are
     * copied again, with no symbol left selected.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (profile != null) {
            profile.release();
        }

        synchronized (selectedSymbols) {
            if (selectedSymbols.size() > 0) {
                selectedSymbols.clear();
            }
        }

        loadSymbols(QuoteField.EditingList, profile);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The title label ends up showing the BTN_EDIT string, since that text is set after
     * updateTitle runs.
     */
    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitle();

        final TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setText(UiUtil.getString(StringIds.BTN_EDIT));
        }
    }

    /**
     * Select all and delete both get the BGCOLOR_BTN_DEF_H background through the same call.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);

        final View rootView = viewHolder.rootView;
        if (rootView != null) {
            rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        final EditViewHolder holder = views;
        final TextView titleLabel = holder.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }
        final View topView = (ViewGroup) holder.topView;
        if (topView != null) {
            topView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
        }

        h_2.setImageStatesOrScroll((ImageButton) holder.backButton, UiUtil.getDrawableId(ColorIds.IMG_BTN_BACK_N),
                UiUtil.getDrawableId(ColorIds.IMG_BTN_BACK_H), 0);
        h_2.setImageStatesOrScroll((ImageButton) holder.commitButton, UiUtil.getDrawableId(ColorIds.IMG_BTN_CONFIRM_N),
                UiUtil.getDrawableId(ColorIds.IMG_BTN_CONFIRM_H), 0);

        final int selectColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);

        h_2.setStateBackgroundColor(holder.selectAllLayout, selectColor, 2);
        h_2.setStateBackgroundColor(holder.deleteLayout, selectColor, 2);

        UiUtil.runOnUi(new w_2(7, this));
    }

    @Override
    public final void onDataReset() {

    }

    /**
     * Only a SymbolList change reaches loadSymbols, which itself acts on a single field branch.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource dataSource, QuoteField field) {
        super.onDataChanged(dataSource, field);
        if (dataSource instanceof SymbolList) {
            loadSymbols(field, (SymbolList) dataSource);
        }
    }

    /**
     * Moves the subscription to the new list so the old one no longer notifies this fragment, then
     * loads at once instead of waiting for a notification; items that are not a SymbolList are
     * ignored.
     */
    @Override
    public final void onItemChanged(Object item, boolean forceUpdate) {
        if (item instanceof SymbolList) {
            final SymbolList list = (SymbolList) item;

            if (profile != null) {
                profile.unsubscribe(this);
                profile = null;
            }

            if (list != null) {
                profile = list;
                list.subscribe(this, QuoteField.EditingList);
            }
            loadSymbols(QuoteField.EditingList, profile);
        }
    }

    /**
     * False when no profile is set; true only for the two local profile ids, whose symbols
     * bindCell passes to getQuote unformatted.
     */
    public final boolean isLocalProfile() {
        return profile != null && (profile.profileId.equals("LocalFuturesProfileID")
                || profile.profileId.equals("LocalStockOptsProfileID"));
    }

    /**
     * Equal sizes choose the deselect text: 3 symbols with 3 selected gives deselect, with 2
     * selected gives select; an empty list with nothing selected also gives deselect.
     */
    public final void updateSelectAllLabel() {
        final String text = UiUtil.getString(symbols.size() == selectedSymbols.size() ?
                StringIds.BTN_DESELECT_All : StringIds.BTN_SELECT_All);
        UiUtil.runOnUi(new LabelUpdateTask(this, text, 6));
    }

    /**
     * Ignores fields other than the one ordinal branch; a null or empty list leaves symbols empty,
     * and a DispatchRunnable is then posted through UiUtil.runOnUi.
     */
    public final void loadSymbols(QuoteField field, SymbolList list) {
        if (field == QuoteField.None) {
            return;
        }

        switch (field.ordinal()) {
            case 139:
                synchronized (symbols) {
                    if (symbols.size() > 0) {
                        symbols.clear();
                    }

                    if (list != null && list.items.size() > 0) {
                        symbols.addAll(list.items);
                    }
                }

                UiUtil.runOnUi(new DispatchRunnable(7, this));
                break;
            default:
                break;
        }
    }

    @Override
    public final int getSectionCount() {
        return 0;
    }

    @Override
    public final int getRowCount(int sectionIndex) {
        return symbols.size();
    }

    /**
     * The cell is inflated without attaching to the container; returning a WatchlistEditCell is
     * what lets bindCell and onCellReset use it.
     */
    @Override
    public final ListCellHolder createCell(UITableView table, TableParent container) {
        final Context context = container.getContext();
        final View cellView = LayoutInflater.from(context).inflate(
                LayoutIds.watchlist_edit_table_cell,
                container, false);
        return new WatchlistEditCell(cellView);
    }

    @Override
    public final ListCellHolder createHeaderCell(UITableView table, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public final void onCellChanged(ListCellHolder listCell) {

    }

    @Override
    public final void onCellDetached(UITableView table, ListCellHolder listCell, int sectionIndex) {

    }

    /**
     * Clears the checkbox before the cell is reused and detaches its quote so that quote stops
     * redrawing the cell.
     */
    @Override
    public final void onCellReset(ListCellHolder listCell) {
        WatchlistEditCell tableCell = null;
        if (listCell instanceof WatchlistEditCell) {
            tableCell = (WatchlistEditCell) listCell;
        }

        if (tableCell != null) {
            tableCell.selected = false;
            final int imgResId = UiUtil.getDrawableId(ColorIds.IMG_BTN_CLICK_DISABLE_N);
            UiUtil.runOnUi(new UiUpdateTask(imgResId, 3, tableCell));
            tableCell.bindQuote(null);
        }
    }

    /**
     * A row index past the end gives a null symbol. Selection is looked up with the raw symbol,
     * matching what onRowClicked stores, while the quote lookup uses the formatted one for
     * non-local profiles. localProfile is set before refresh so updateColumn takes the matching
     * fallback, and bindQuote then swaps the subscription and redraws again.
     */
    @Override
    public final void bindCell(UITableView table, ListCellHolder listCell, int sectionIndex,
                         int rowIndex) {
        WatchlistEditCell tableCell = null;
        if (listCell instanceof WatchlistEditCell) {
            tableCell = (WatchlistEditCell) listCell;
        }
        if (tableCell == null) {
            return;
        }

        String symbol = null;
        if (rowIndex < symbols.size()) {
            symbol = symbols.get(rowIndex);
        }

        String quoteSymbol = symbol;
        if (!isLocalProfile()) {
            quoteSymbol = UiUtil.formatText(symbol, DataSource.None, 2);
        }
        final Quote2 tradeQuote = tradeData.getQuote(quoteSymbol, true);

        final boolean selected = selectedSymbols.contains(symbol);
        tableCell.selected = selected;
        final int imgResId = UiUtil.getDrawableId(selected ? ColorIds.IMG_BTN_CLICK_ENABLE_N
                : ColorIds.IMG_BTN_CLICK_DISABLE_N);
        UiUtil.runOnUi(new UiUpdateTask(imgResId, 3, tableCell));

        tableCell.localProfile = isLocalProfile();
        tableCell.refresh();
        tableCell.bindQuote(tradeQuote);
    }

    @Override
    public final void onRowClicked(UITableView table, int sectionIndex, int rowIndex) {
        String symbol;
        if (rowIndex < symbols.size()) {
            symbol = symbols.get(rowIndex);
        } else {
            symbol = null;
        }

        // Toggle the row's selection
        synchronized (selectedSymbols) {
            if (selectedSymbols.contains(symbol)) {
                selectedSymbols.remove(symbol);
            } else {
                selectedSymbols.add(symbol);
            }
        }

        // The table is redrawn and the select all text is recomputed from the new selection size.
        UiUtil.runOnUi(new DispatchRunnable(7, this));
        updateSelectAllLabel();
    }

    @Override
    public final void onAccessoryTapped(UITableView table, int sectionIndex) {

    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Exchanges the two entries rather than shifting the ones between: moving 0 to 2 in A, B, C
     * gives C, B, A. Lists with fewer than two entries, equal indices and indices at or past the
     * end are left unchanged.
     */
    @Override
    public final void moveRow(int fromIndex, int toIndex) {
        synchronized (symbols) {
            final int position = symbols.size();

            if (position > 1) {
                if (fromIndex != toIndex && fromIndex < position && toIndex < position) {
                    Collections.swap(symbols, fromIndex, toIndex);
                }
            }
        }
    }
}
