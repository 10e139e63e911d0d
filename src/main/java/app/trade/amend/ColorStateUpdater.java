/*
 * Recolours one side of the amend order screen in a single main-thread pass: active true works on
 * the buy views, false on the sell views, and both sides set the two top and two bottom dividers
 * from visibleA and visibleB. Each view is read from screen.views when run executes and skipped
 * when null, so a partly bound layout is tolerated. priceRes becomes the tab text, backgroundRes
 * is set directly as the tab background, leftRes and rightRes go through UiUtil.getDrawableRes,
 * and colorRes goes through UiUtil.getColor.
 */
package app.trade.amend;

import app.cancelorder.AmendOrderViews;
import android.view.View;
import android.widget.TextView;

import app.text.UiUtil;

public final class ColorStateUpdater implements Runnable {
   public final AmendOrderFragment2 screen;
   /**
    * Boxed, but run unboxes it first, so a null value throws NullPointerException before any view
    * is touched.
    */
   public final Boolean active;
   /**
    * Given to TextView.setText(int), so it must be a string resource id.
    */
   public final int priceRes;
   /**
    * Set on the tab as is, unlike leftRes and rightRes, which are first resolved through
    * UiUtil.getDrawableRes.
    */
   public final int backgroundRes;
   public final int leftRes;
   public final int rightRes;
   /**
    * Resolved by UiUtil.getColor for every recoloured text view on the chosen side.
    */
   public final int colorRes;
   /**
    * View visibility constants: visibleA goes to both top dividers and visibleB to both bottom
    * dividers, on either side.
    */
   public final int visibleA;
   public final int visibleB;

   public ColorStateUpdater(AmendOrderFragment2 screen, Boolean active, int priceRes, int backgroundRes, int leftRes, int rightRes, int colorRes, int visibleA, int visibleB) {
      this.screen = screen;
      this.active = active;
      this.priceRes = priceRes;
      this.backgroundRes = backgroundRes;
      this.leftRes = leftRes;
      this.rightRes = rightRes;
      this.colorRes = colorRes;
      this.visibleA = visibleA;
      this.visibleB = visibleB;
   }

   @Override
   public final void run() {
      boolean active = this.active;
      int leftRes = this.leftRes;
      int backgroundRes = this.backgroundRes;
      int priceRes = this.priceRes;
      int visibleB = this.visibleB;
      int visibleA = this.visibleA;
      int colorRes = this.colorRes;
      int rightRes = this.rightRes;
      AmendOrderFragment2 screen = this.screen;
      TextView tab;
      View view;
      // Buy side: the tab gets text and background, buyBackground takes leftRes, buyBorder and
      // buyBorderRight take rightRes, and priceText and buyLabel take colorRes.
      if (active) {
         tab = screen.views.buyTab;
         if (tab != null) {
            tab.setText(priceRes);
            screen.views.buyTab.setBackgroundResource(backgroundRes);
         }

         view = screen.views.buyBackground;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(leftRes));
         }

         view = screen.views.buyBorder;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         AmendOrderViews views = screen.views;
         if (views.priceText != null) {
            views.priceText.setTextColor(UiUtil.getColor(colorRes));
         }

         view = screen.views.buyBorderRight;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         TextView label = screen.views.buyLabel;
         if (label != null) {
            label.setTextColor(UiUtil.getColor(colorRes));
         }

         // The divider updates are the same in both branches, so they follow visibleA and visibleB
         // whichever side is active.
         view = screen.views.topDivider1;
         if (view != null) {
            view.setVisibility(visibleA);
         }

         view = screen.views.topDivider2;
         if (view != null) {
            view.setVisibility(visibleA);
         }

         view = screen.views.bottomDivider1;
         if (view != null) {
            view.setVisibility(visibleB);
         }

         view = screen.views.bottomDivider2;
         if (view != null) {
            view.setVisibility(visibleB);
         }
      } else {
         tab = screen.views.sellTab;
         if (tab != null) {
            tab.setText(priceRes);
            screen.views.sellTab.setBackgroundResource(backgroundRes);
         }

         view = screen.views.sellBackground;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(leftRes));
         }

         view = screen.views.topDivider1;
         if (view != null) {
            view.setVisibility(visibleA);
         }

         view = screen.views.topDivider2;
         if (view != null) {
            view.setVisibility(visibleA);
         }

         view = screen.views.bottomDivider1;
         if (view != null) {
            view.setVisibility(visibleB);
         }

         view = screen.views.bottomDivider2;
         if (view != null) {
            view.setVisibility(visibleB);
         }

         view = screen.views.sellBorderA;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         view = screen.views.sellBorderB;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         view = screen.views.sellBorderC;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         view = screen.views.sellDivider;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         view = screen.views.sellBorderD;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         view = screen.views.sellBorderE;
         if (view != null) {
            view.setBackgroundResource(UiUtil.getDrawableRes(rightRes));
         }

         TextView text = screen.views.priceText;
         if (text != null) {
            text.setTextColor(UiUtil.getColor(colorRes));
         }

         text = screen.views.sellLabel;
         if (text != null) {
            text.setTextColor(UiUtil.getColor(colorRes));
         }

         text = screen.views.qtyText;
         if (text != null) {
            text.setTextColor(UiUtil.getColor(colorRes));
         }

         text = screen.views.priceTextAlt;
         if (text != null) {
            text.setTextColor(UiUtil.getColor(colorRes));
         }
      }

   }
}
