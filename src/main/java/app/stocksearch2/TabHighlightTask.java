/*
 * Marks which filterMode is active on the three filter tabs. The tab whose mode matches (0 left, 1
 * centre, 2 right) gets colorOn and is activated; the other tabs get colorOff. Tabs that are null
 * are skipped, and any other filterMode leaves every tab off.
 */
package app.stocksearch2;

import android.widget.TextView;

public final class TabHighlightTask implements Runnable {
   public final StockSearchFragment owner;
   public final int colorOn;
   public final int colorOff;

   public TabHighlightTask(StockSearchFragment owner, int colorOn, int colorOff) {
      this.owner = owner;
      this.colorOn = colorOn;
      this.colorOff = colorOff;
   }

   @Override
   public final void run() {
      TextView tabLeft = this.owner.views.tabLeft;
      if(tabLeft != null) {
         tabLeft.setTextColor(this.owner.filterMode == 0?this.colorOn:this.colorOff);
         tabLeft.setActivated(this.owner.filterMode == 0);
      }

      TextView tabCenter = this.owner.views.tabCenter;
      if(tabCenter != null) {
         tabCenter.setTextColor(this.owner.filterMode == 1?this.colorOn:this.colorOff);
         tabCenter.setActivated(this.owner.filterMode == 1);
      }

      TextView tabRight = this.owner.views.tabRight;
      if(tabRight != null) {
         tabRight.setTextColor(this.owner.filterMode == 2?this.colorOn:this.colorOff);
         tabRight.setActivated(this.owner.filterMode == 2);
      }

   }
}
