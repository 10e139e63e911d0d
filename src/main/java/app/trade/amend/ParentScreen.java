package app.trade.amend;

import android.view.View;

import app.cancelorder.AmendOrderViews;

/**
 * Shows the amend ticket's pad for the pad mode setPadMode chose: the price pad, the quantity pad
 * (the number pad for futures contracts), the lot pad or the bid/offer pad; the number pad also
 * serves the PIN and the advance pad. The pad tabs are marked to match.
 */
public final class ParentScreen implements Runnable {
   public final AmendOrderFragment2 fragment;
   public final boolean futures;
   public final boolean priceMode;
   public final boolean qtyMode;
   public final boolean bidOfferMode;
   public final boolean lotMode;

   public ParentScreen(AmendOrderFragment2 fragment, boolean futures, boolean priceMode, boolean qtyMode,
         boolean bidOfferMode, boolean lotMode) {
      this.fragment = fragment;
      this.futures = futures;
      this.priceMode = priceMode;
      this.qtyMode = qtyMode;
      this.bidOfferMode = bidOfferMode;
      this.lotMode = lotMode;
   }

   @Override
   public final void run() {
      AmendOrderViews views = fragment.views;
      boolean qtyPad = qtyMode && !futures;
      boolean numPad = !(priceMode || qtyPad || bidOfferMode || lotMode);
      show(views.pricePad, priceMode);
      show(views.qtyPad, qtyPad);
      show(views.numPad, numPad);
      show(views.lotPad, lotMode);
      show(views.bidOfferPadLayout, bidOfferMode);
      select(views.lotPadButton, lotMode);
      select(views.numPadButton, priceMode || qtyMode);
      select(views.bidOfferButton, bidOfferMode);
   }

   private static void show(View view, boolean visible) {
      if (view != null) {
         view.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
   }

   private static void select(View view, boolean selected) {
      if (view != null) {
         view.setSelected(selected);
      }
   }
}
