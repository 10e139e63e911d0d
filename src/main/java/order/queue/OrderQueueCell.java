/*
 * Shows one order-queue row and listens to a QueueData source for changes. inflateCell picks a
 * layout and binds its labels into cellViews; setDataContext swaps the listened source and
 * refreshes. refreshCells and onDataChanged both go through updateCell, which formats a value on
 * the calling thread and posts the view write with UiUtil.runOnMainThread. Attaching to a window
 * posts the index label, the row colours and a full refresh.
 */
package order.queue;

import android.content.Context;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.mapping.SelectAllLabelUpdate;
import app.mapping.UiUpdateTask;
import app.mapping.ViewBindTask;

import java.util.ArrayList;
import java.util.Locale;

import app.res.ColorIds;
import res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.data2.QuoteField;

import model.QueueData;

import app.ui.tasks.DispatchTask;

public final class OrderQueueCell extends RelativeLayout implements DataListener {
   /**
    * Static, so one setting applies to every cell; mxLayout also overrides the layout choice in
    * inflateCell, futures included.
    */
   public static boolean legacyLayout;
   public static boolean mxLayout;
   public final CellViews cellViews = new CellViews(0);
   /**
    * Raw list of QuoteField values: both the fields subscribed in setDataContext and the fields
    * refreshCells pushes.
    */
   public final ArrayList queueItems = new ArrayList<>();
   public boolean futures = false;
   public boolean showFullCell = true;
   public QueueData queueData = null;
   /**
    * Zero-based: updateIndex shows queueIndex + 1, and its parity with flipRow decides row
    * shading.
    */
   public int queueIndex = 0;
   public boolean isBid = false;
   public boolean flipRow = false;
   public boolean needsRefresh = true;
   /** Value changes of this cell flash their colour. */
   public boolean flashEnabled = true;

   public OrderQueueCell(Context context) {
      super(context);
      synchronized (this.queueItems) {
         if (this.queueItems.size() > 0) {
            this.queueItems.clear();
         }

         this.queueItems.add(QuoteField.Price);
         this.queueItems.add(QuoteField.Volume);
         this.queueItems.add(QuoteField.NumOfTrade);
         this.queueItems.add(QuoteField.IsAuction);
      }
   }

   /**
    * Layout precedence is futures, then showFullCell, then the plain cell, but with mxLayout set
    * the futures flag no longer counts. Example: futures true, showFullCell false and mxLayout
    * true inflate uc_tc_order_queue_cell, not the futures cell.
    */
   public final void inflateCell(boolean futures, boolean showFullCell) {
      this.futures = futures;
      this.showFullCell = showFullCell;
      LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
      int layoutId;
      if (this.futures) {
         layoutId = LayoutIds.uc_tc_order_queue_futures_cell;
      } else if (this.showFullCell) {
         layoutId = LayoutIds.uc_tc_order_queue_full_cell;
      } else {
         layoutId = LayoutIds.uc_tc_order_queue_cell;
      }

      // The MX layout replaces the regular cell layout when enabled
      if (mxLayout) {
         layoutId = this.showFullCell ? LayoutIds.uc_mx_order_queue_full_cell : LayoutIds.uc_tc_order_queue_cell;
      }

      // Clearing first makes a repeated call replace the old child instead of stacking a second
      // one; inflate with attachToRoot true returns this layout, so the lookups search the new
      // child.
      this.removeAllViews();
      View view = inflater.inflate(layoutId, this, true);
      CellViews views = this.cellViews;
      views.priceView = (TextView) view.findViewById(ViewIds.lblPrice);
      views.volumeView = (TextView) view.findViewById(ViewIds.lblVol);
      views.tradeView = (TextView) view.findViewById(ViewIds.lblTrade);
      views.numView = (TextView) view.findViewById(ViewIds.lblNum);
      views.separatorView = view.findViewById(ViewIds.viewSep);
      views.separator = views.separatorView;
      this.setBackgroundResource(DrawableIds.btn_dummy);
      TextView numView = views.numView;
      if (numView != null) {
         h_2.setCornerRadius(numView, 100.0F);
      }
   }

   public final void updateCell(QuoteField field, QueueData data) {
      // None and null data are ignored. Cases match on the enum ordinal, so reordering QuoteField
      // changes which field each case handles; an ordinal without a case posts nothing.
      if (field != QuoteField.None && data != null) {
         switch (field.ordinal()) {
            case 186: {
               String text = ValueFormatter.format(this.futures ? FormatType.FuturesNominal : FormatType.Nominal, data.price);
               UiUtil.runOnMainThread(new UiUpdateTask(this, text, 11));
               break;
            }
            case 245: {
               // For futures the volume part is empty and the text is just " ("; the trade count
               // case closes it with ")".
               String text = String.format(Locale.US, "%s (", this.futures ? "" : ValueFormatter.format(FormatType.BOVol, Long.valueOf(data.volume)));
               UiUtil.runOnMainThread(new app.equity.UiUpdateTask(this, text, data, 3));
               break;
            }
            case 267: {
               String text = String.format(Locale.US, "%s)", ValueFormatter.format(FormatType.BOQty, Integer.valueOf(data.numOfTrade)));
               UiUtil.runOnMainThread(new ViewBindTask(this, text, data, 3));
               break;
            }
         }
      }
   }

   public final void refreshCells() {
      this.needsRefresh = false;
      QueueData data = this.queueData;
      // Without a source, a new QueueData built from -1 and isBid is passed so the labels are
      // still rewritten.
      if (data == null) {
         data = new QueueData(-1, this.isBid);
      }

      for (QuoteField field : (ArrayList<QuoteField>) this.queueItems) {
         this.updateCell(field, data);
      }

      UiUtil.runOnMainThread(new DispatchTask(this, 1));
   }

   public final void applyRowColors() {
      // Parsed as (queueIndex % 2 != 0) == flipRow. Example: with flipRow false, index 0 gives
      // alternate true and index 1 gives false; flipRow true swaps them.
      boolean alternate = this.queueIndex % 2 != 0 == this.flipRow;
      int rowColor = UiUtil.getColor(this.isBid ? ColorIds.BGCOLOR_ROW_BID : ColorIds.BGCOLOR_ROW_ASK);
      int lightColor = UiUtil.getColor(this.isBid ? ColorIds.BGCOLOR_ROW_BID_LIGHT : ColorIds.BGCOLOR_ROW_ASK_LIGHT);
      int altColor = UiUtil.getColor(this.isBid ? ColorIds.BGCOLOR_ROW_BID_ALT : ColorIds.BGCOLOR_ROW_ASK_ALT);
      int highlightColor = UiUtil.getColor(ColorIds.BGCOLOR_ROW_HIGHLIGHT);
      int textColor = UiUtil.getColor(this.isBid ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_ASK);
      // Colours are resolved here on the calling thread and only applied on the main thread.
      UiUtil.runOnMainThread(new CellColorUpdater(this, textColor, highlightColor, alternate, altColor, lightColor, rowColor));
   }

   public final void updateIndex() {
      String text = String.format(Locale.US, "%d", Integer.valueOf(this.queueIndex + 1));
      UiUtil.runOnMainThread(new SelectAllLabelUpdate(this, text, 7));
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Each attach reposts the index, colours and data, so changes to queueIndex, isBid or
      // flipRow made while detached show on the next attach.
      this.updateIndex();
      this.applyRowColors();
      this.refreshCells();
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   @Override
   public final void onDataChanged(DataSource source, QuoteField field) {
      if (source instanceof QueueData) {
         this.updateCell(field, (QueueData) source);
      }
   }

   public void setDataContext(QueueData data) {
      DataSource current = this.queueData;
      // The old source loses this listener before the new one gains it, so the cell never listens
      // to two sources; passing null just detaches and refreshes with the -1 data.
      if (current != null) {
         current.removeListener(this);
         this.queueData = null;
      }

      if (data != null) {
         this.queueData = data;
         data.addListener(this, this.queueItems);
      }

      this.refreshCells();
   }
}
