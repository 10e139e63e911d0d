/*
 * A Runnable whose kind picks one of four UI updates, so the target must be the type that kind
 * expects. Kind 0 writes a result count into the search title. Kind 1 calls a press handler once.
 * Kind 2 applies count as a visibility to a header and footer. Any other kind applies it to a name
 * label.
 */
package app.stocksearch2;

import android.view.View;
import android.widget.TextView;

import app.quote.view.StockNameView;

import java.util.Locale;

import app.order.ui.OrderPanel;

import app.res.StringIds;

import app.albetia.AlbeTiaHkFragment;

import app.press.PressHandler;

import app.text.UiUtil;

public final class StatusUpdateTask implements Runnable {
   public final Object target;
   public final int kind;
   public int count;

   public StatusUpdateTask(int count, int kind, Object target) {
      this.kind = kind;
      this.target = target;
      this.count = count;
   }

   @Override
   public final void run() {
      int message;
      switch(this.kind) {
      case 0:
         message = StringIds.LBL_STOCK_SEARCH_RESULT;
         // Locale.US keeps the digits ASCII on any device locale. A count of 12 gives the label
         // followed by ": 12".
         String text = String.format(Locale.US, "%s: %d", new Object[]{UiUtil.getString(message), Integer.valueOf(this.count)});
         ((StockSearchFragment)this.target).views.titleView.setText(text);
         // A positive count marks the table not dirty. Zero leaves the table's state as it is.
         if(this.count > 0) {
            ((StockSearchFragment)this.target).tableView.setDirty(false);
         }
         break;
      case 1:
         // Setting count to 1 makes any later run of this same task skip the call.
         if(this.count == 0) {
            this.count = 1;
            ((PressHandler)this.target).handle(0);
         }
         break;
      case 2:
         View order = ((AlbeTiaHkFragment)this.target).ui.header;
         if(order != null) {
            // Here count holds a View visibility constant, not a number of items.
            order.setVisibility(this.count);
         }

         order = ((AlbeTiaHkFragment)this.target).ui.footer;
         if(order != null) {
            order.setVisibility(this.count);
         }
         break;
      default:
         StockNameView view = ((OrderPanel)this.target).cells.nameView;
         if(view != null) {
            TextView label = (TextView)view.nameInfo.label;
            if(label != null) {
               label.setVisibility(this.count);
            }
         }
      }

   }
}
