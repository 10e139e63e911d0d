/*
 * Shows one search result, an AccountKey, in a header row built on an ItemViews holder. Wherever
 * the filter text matches the result's code or name, that part turns red. ResultListAdapter sets
 * currentItem and filter and then calls updateView, which formats both texts and posts a
 * UiUpdateTask to the activity. applyTheme posts a ColorUpdater the same way. Neither posts
 * anything until activity has been set.
 */
package app.stocksearch2;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import app.table.BaseRowView;

import app.res.ColorIds;

import app.quote3.ItemViews;

import app.data2.ColorTheme;

import app.lang.Language;

import app.account.AccountKey;

import app.text.TextRange;

import app.text.UiUtil;

import app.actionbar.UiUpdateTask;

import app.stocksearch.ColorUpdater;

public final class ResultRowController extends BaseRowView {
   /**
    * ResultListAdapter fills this holder. Its firstView is the row's root.
    */
   public final ItemViews rowHolder;
   /**
    * Starts null. updateView does nothing while it is null.
    */
   public Activity activity;
   public Language language;
   public AccountKey currentItem;
   public ResultListAdapter adapter;
   public int sectionPos;
   public int rowIndex;
   public String filter;

   public ResultRowController(Activity activity, ViewGroup parent) {
      super(activity, parent);
      this.rowHolder = new ItemViews(null);
      this.activity = null;
      this.language = Language.English;
      this.currentItem = null;
      // -1 marks a controller that is not yet bound to a row.
      this.rowIndex = -1;
      this.sectionPos = -1;
      this.filter = null;
   }

   @Override
   public final void markDirty() {
      this.dirty = true;
   }

   @Override
   public final void setLanguage(Language language) {
      this.language = language;
      // Redraws at once, since the name is formatted for the language.
      this.updateView();
   }

   @Override
   public final void applyTheme(ColorTheme theme) {
      int colorA = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
      int colorB = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
      int colorC = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
      // The colours are read on the calling thread and applied on the activity's UI thread.
      UiUtil.postToActivity(new ColorUpdater(this, colorC, colorA, colorB, 1), this.activity);
   }

   @Override
   public final void updateView() {
      if(this.activity != null) {
         AccountKey item;
         if(this.currentItem != null) {
            item = this.currentItem;
         } else {
            // With no item bound, a new AccountKey built from null is formatted instead, so the
            // row is still redrawn.
            item = new AccountKey(null);
         }

         // code holds the formatted name and name holds the formatted code. The spans below follow
         // that pairing.
         SpannableString code = new SpannableString(item.name.format(this.language));
         SpannableString name = new SpannableString(UiUtil.format(item.code, 2));
         if(!android.support.v4.media.f_2.isNullOrEmpty(this.filter)) {
            // The code match is checked for null. The name match result is used directly.
            TextRange chart = item.matchCode(item.code, this.filter);
            if(chart != null && chart.isFound()) {
               // SPAN_EXCLUSIVE_EXCLUSIVE stops the red range from growing when text is inserted
               // at either of its ends.
               name.setSpan(new ForegroundColorSpan(Color.RED), chart.start, chart.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextRange bottomBar = item.matchName(this.language, this.filter);
            if(bottomBar.isFound()) {
               code.setSpan(new ForegroundColorSpan(Color.RED), bottomBar.start, bottomBar.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
         }

         UiUtil.postToActivity(new UiUpdateTask(this, name, code, 2), this.activity);
      }
   }

   @Override
   public final View getRootView() {
      return (ViewGroup)this.rowHolder.firstView;
   }
}
