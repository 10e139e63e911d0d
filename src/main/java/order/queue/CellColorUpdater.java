/*
 * Applies colours that OrderQueueCell.applyRowColors resolved beforehand to one queue cell on the
 * main thread: the price text colour, then three h_2.setStateBackgroundColor calls with the
 * highlight, row and base colours, the last one on the number view rather than on the cell.
 */
package order.queue;

import android.support.v4.media.session.h_2;
import android.widget.TextView;

public final class CellColorUpdater implements Runnable {
   public final OrderQueueCell queueCell;
   public final int textColor;
   public final int highlightColor;
   public final boolean alternate;
   public final int altBackgroundColor;
   public final int lightBackgroundColor;
   public final int backgroundColor;

   public CellColorUpdater(OrderQueueCell queueCell, int textColor, int highlightColor, boolean alternate, int altBackgroundColor, int lightBackgroundColor, int backgroundColor) {
      this.queueCell = queueCell;
      this.textColor = textColor;
      this.highlightColor = highlightColor;
      this.alternate = alternate;
      this.altBackgroundColor = altBackgroundColor;
      this.lightBackgroundColor = lightBackgroundColor;
      this.backgroundColor = backgroundColor;
   }

   @Override
   public final void run() {
      OrderQueueCell cell = this.queueCell;
      CellViews views = cell.cellViews;
      TextView priceView = views.priceView;
      if (priceView != null) {
         priceView.setTextColor(this.textColor);
      }

      h_2.setStateBackgroundColor(cell, this.highlightColor, 2);
      // Row shading is skipped only when legacyLayout is set and mxLayout is not; both static
      // flags are read when run executes, not when the task is built.
      if (OrderQueueCell.mxLayout || !OrderQueueCell.legacyLayout) {
         // alternate picks the alt colour, otherwise the light one.
         h_2.setStateBackgroundColor(cell, this.alternate ? this.altBackgroundColor : this.lightBackgroundColor, 1);
      }

      h_2.setStateBackgroundColor(views.numView, this.backgroundColor, 4);
   }
}
