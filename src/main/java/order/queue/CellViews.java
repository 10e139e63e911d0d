package order.queue;

import android.view.View;
import android.widget.TextView;

/**
 * Views found by OrderQueueCell.inflateCell. Any may be null.
 */
public final class CellViews {
   public TextView priceView;
   public TextView volumeView;
   public TextView tradeView;
   public TextView numView;
   public View separatorView;

   public CellViews() {
   }

   public CellViews(int i) {
   }
}
