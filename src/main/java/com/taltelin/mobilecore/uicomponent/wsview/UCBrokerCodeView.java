/*
 * Shows one side of a quote's broker queue as a grid of broker cells inside a UICollectionView
 * inflated from a layout. The view is the collection's delegate: getItemCount sizes the grid as
 * rowCount times colCount, createCellHolder makes BrokerViewHolder cells, and bindCell fills each
 * cell from the bid or ask broker list of the Quote2 given to setDataContext. Quote2 calls back
 * onDataChanged, which schedules refreshContent on the UI thread through a ViewRefreshTask. The
 * row count, column count and side come from the layout attributes in the constructor. isBid
 * should be settled before setDataContext, because that call registers the listener for the side
 * chosen at that moment.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.text.UiUtil;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.quote.view.BrokerViewHolder;

import app.holder.ValueHolder;

import app.ui.base.CellHolder;
import cells.CollectionViewDelegate;

import java.util.ArrayList;

import app.res.ViewIds;
import app.res.LayoutIds;
import res.StyleableIds;
import app.res.ViewRefreshTask;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.quote.Quote2;

import app.table.TableParent;

import app.ui.binding.BaseAdView;

import app.data2.QuoteField;

public class UCBrokerCodeView extends BaseAdView implements
    CollectionViewDelegate, DataListener {

	/**
	 * Holds the UICollectionView found in the inflated layout. It stays null when the layout has
	 * no viewBox, and each use checks for null before casting.
	 */
	public final ValueHolder holder = new ValueHolder(0);
	
    public int rowCount = 8;
    public int colCount = 5;
    public boolean isBid = true;
    public boolean singleColumn = false;

    public Quote2 dataContext = null;

    public UCBrokerCodeView(Context context, AttributeSet set) {
        super(context, set);

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(LayoutIds.uc_broker_code_view,
                this, true);
        // get colCount and rowCount and then transfer those
        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    StyleableIds.UCBrokerCodeView);

            rowCount = a.getInt(StyleableIds.UCBrokerCodeView_rowCount, 8);
            colCount = a.getInt(StyleableIds.UCBrokerCodeView_colCount, 5);
            isBid = a.getBoolean(StyleableIds.UCBrokerCodeView_isBid, true);

            a.recycle();
        }

        holder.value = (UICollectionView)contentView
                .findViewById(ViewIds.viewBox);

        // Without the collection view, no column count is set and this view never becomes the
        // delegate, so no cells are requested from it.
        if (holder.value != null) {
        	((UICollectionView)holder.value).setColumnCount(colCount);
        	((UICollectionView)holder.value).delegate = this;
        }
    }

    @Override
    public final void onActiveChanged(boolean bActive) {
        if (holder.value != null) {
        	((UICollectionView)holder.value).active = bActive;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void refreshContent() {
        UiUtil.runOnUiThread(new ViewRefreshTask(24, this));
    }

    public void setDataContext(Quote2 dataSource) {
        // Listeners are swapped only when the source changes, but the refresh below runs on every
        // call. The side field registered is read from isBid now, so a later change of isBid does
        // not re-register.
        if (dataContext != dataSource) {
            if (dataContext != null) {
                dataContext.removeListener(this);
                dataContext = null;
            }

            if (dataSource != null) {
                dataContext = dataSource;
                dataContext.addListener(this, isBid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
                dataContext.addListener(this, QuoteField.HLBrokers);
            }
        }

        refreshContent();
    }

    @Override
    public final void onDataChanged(DataSource sender, QuoteField field) {
        if (sender instanceof Quote2) {
            Quote2 quote = (Quote2)sender;

            if ((field == QuoteField.None) || (quote == null)) {
                return;
            }

            // Only ordinals 123 to 125 trigger a refresh; every other field is ignored.
            switch (field.ordinal()) {
                case 123:
                case 124:
                case 125:
                    refreshContent();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public final int getItemCount(UICollectionView viewBox) {
        // The column count drops to 1 in single-column mode, but this count stays rowCount times
        // colCount, for example 8 times 5 gives 40 cells.
        return rowCount * colCount;
    }

    @Override
    public final CellHolder createCellHolder(TableParent parent) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(
                LayoutIds.uc_broker_code_cell, parent, false);

        return new BrokerViewHolder(cellView);
    }

    @Override
    public final void onItemSelected(int index) {
    }

    @Override
    public final void onCellRecycled(CellHolder cellHolder) {
        BrokerViewHolder cellView =
                (cellHolder instanceof BrokerViewHolder) ?
                        (BrokerViewHolder)cellHolder : null;
        if (cellView != null) {
            // A recycled cell is reset through updateSpread with id -1, the bid side and no
            // highlight before it is reused.
            cellView.updateSpread(-1, true, false);
        }
    }

    @Override
    public final void bindCell(UICollectionView viewBox1, CellHolder cellHolder, int targetIndex) {

    	BrokerViewHolder cellView =
                (cellHolder instanceof BrokerViewHolder) ?
                        (BrokerViewHolder)cellHolder : null;

        // With no data context the list is empty, so every cell is bound with id 0.
        ArrayList brokers =
                (dataContext != null) ?
                        (isBid ?
                                dataContext.bidBrokers : dataContext.askBrokers) :
                        new ArrayList();

        int brokerId = 0;
        int rowIndex = targetIndex;

        // cells are laid out row by row, the queue is filled column by column
        if (!singleColumn) {
            // Maps the grid index to a queue index column by column. With 8 rows and 5 columns,
            // index 7 is grid row 1, column 2, so it shows queue entry (7 % 5) * 8 + 7 / 5 = 17;
            // column 2 holds entries 16 to 23.
            rowIndex = ((rowIndex % colCount) * rowCount) +
                    (rowIndex / colCount);
        }

        // Cells past the end of the queue keep id 0.
        if (rowIndex < brokers.size()) {
            brokerId = ((Integer)brokers.get(rowIndex)).intValue();
        }

        if (cellView != null) {
            boolean isHigh = (dataContext != null) ?
                    dataContext.highlightBrokers.contains(brokerId) :
                    false;

            // showName follows singleColumn, so setSingleColumn takes effect on each cell as it is
            // bound again.
            if (singleColumn != cellView.showName) {
                cellView.showName = singleColumn;
            }

            cellView.updateSpread(brokerId, isBid, isHigh);
        }
    }

    public final void setSingleColumn(boolean isSingleColumn) {

        // Nothing changes when the mode is already set, so the collection is not reconfigured.
        if (isSingleColumn == singleColumn)
            return;

        singleColumn = isSingleColumn;

        // colCount itself is kept, so switching back restores the grid width.
        if (holder.value != null) {
        	((UICollectionView)holder.value).setColumnCount(singleColumn ? 1 : colCount);
        }
    }

    /** Shows broker names (one wide column) or codes (the grid); cells pick it up on refresh. */
    public final void setShowName(boolean showName) {
        setSingleColumn(showName);
    }
}
