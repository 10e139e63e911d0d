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
   /** The same separator under the name the queue view reads. */
   public View separator;

   public CellViews() {
   }

   public CellViews(int i) {
   }
}
