/*
 * Connects a UICollectionView to the table adapter callbacks: each callback reads the view's
 * current adapter through the table field and hands it the creating, counting, binding and
 * releasing of cells. A holder is built in createHolder, filled in attachHolder, and in
 * detachHolder unsubscribed and handed back through releaseCell. Between attach and detach each
 * cell is subscribed to the shared DataSource for language and theme changes, so the two subscribe
 * calls and the two unsubscribe calls have to stay paired.
 */
package app.ui.base;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.data2.QuoteField;

import app.ui6.DataSource;

import app.text.UiUtil;

import collection.CollectionAdapter;
import recycler.TableAdapter;
import app.table.TableParent;
import recycler.ViewHolder;

import app.res.ColorIds;
import res.DrawableIds;

import app.settings2.AppConfig;

public final class CellAdapter extends TableAdapter
{
    /**
     * Source of the current theme and language that attachHolder pushes into each cell as it is
     * shown.
     */
    public final AppConfig styles;
    /**
     * Collection view whose adapter does the real work; while it or its adapter is null,
     * createHolder returns null, getItemCount returns 0, and attach and detach do nothing.
     */
    public UICollectionView table;

    @Override
    public final ViewHolder createHolder(TableParent tp, int kind)
    {
        UICollectionView utv = table;
        if (utv != null)
        {
            CollectionAdapter collectionAdapter = utv.adapter;
            if (collectionAdapter != null)
            {
                CellHolder holder = collectionAdapter.createCell(tp);
                if (holder != null)
                {
                    View view = holder.cellView;
                    if (view != null)
                    {
                        view.setBackgroundResource(DrawableIds.btn_dummy);
                        // Taps on the cell view are routed through a CellClickListener holding
                        // this adapter and the holder.
                        view.setOnClickListener(new CellClickListener(this, holder, 0));
                        android.support.v4.media.session.h_2.setStateBackgroundColor(view, UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H), 2);
                        return holder;
                    }
                }
                // Reached when the adapter returned null or a holder without a cell view: it is
                // returned as is, with no background or click listener.
                return holder;
            }
        }
        return null;
    }

    @Override
    public final int getItemCount()
    {
        UICollectionView utv = table;
        if (utv != null)
        {
            CollectionAdapter collectionAdapter = utv.adapter;
            if (collectionAdapter != null)
                return collectionAdapter.countItems(utv);
        }
        return 0;
    }

    @Override
    public final void bindHolder(ViewHolder holder, int position)
    {
        final CellHolder cell = (CellHolder) holder;
    }

    @Override
    public final void attachHolder(ViewHolder holder) {
        final CellHolder cell = (CellHolder) holder;
        UICollectionView utv = table;
        if(utv != null && utv.adapter != null) {
            final int position = cell.getPosition();
            DataSource config = CellHolder.config;
            // Subscribing before bindCell and the explicit onState and onAction calls below starts
            // the cell in the current theme and language and lets CellHolder.onDataChanged follow
            // later changes.
            config.subscribe(cell, QuoteField.CurrLang);
            config.subscribe(cell, QuoteField.CurrTheme);
            utv.adapter.bindCell(utv, cell, position);
            // With showBackground off the colour stays 0 instead of BGCOLOR_BTN_DEF_H.
            int color = 0;
            if(cell.showBackground)
                color = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);
            android.support.v4.media.session.h_2.setStateBackgroundColor(cell.cellView, color, 2);
            AppConfig cfg = styles;
            // Theme goes first, then language; CellHolder passes them on to refreshTheme and
            // refreshLanguage.
            cell.onState(cfg.theme);
            cell.onAction(cfg.language);
        }
    }

    @Override
    public final void detachHolder(ViewHolder holder)
    {
        final CellHolder cell = (CellHolder)holder;
        UICollectionView utv = table;
        if(utv != null && utv.adapter != null)
        {
            DataSource config = CellHolder.config;
            // Undoes the two subscriptions made in attachHolder before the adapter releases the
            // cell.
            config.unsubscribe(cell, QuoteField.CurrLang);
            config.unsubscribe(cell, QuoteField.CurrTheme);
            cell.getPosition();
            utv.adapter.releaseCell(cell);
        }
    }

    public CellAdapter(UICollectionView utv)
    {
        styles = AppConfig.getInstance();
        table = null;
        table = utv;
    }
}
