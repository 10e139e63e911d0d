/*
 * Runs a two-pane picker. The left pane lists market ids, shown as market names. The right pane
 * lists the Security entries that the shared TradeSessionState returns for the selected id.
 * setLeftItems fills the left list and then calls selectByName with no symbol, which picks a
 * market and loads its right list. Choosing a left row reloads the right list and tries to keep an
 * entry with the same field and market type as before. Tapping sends the chosen entry's symbol to
 * the listener as an EquityPickerFragment, or asks it to refresh when nothing is chosen.
 */
package app.equity;

import android.app.Activity;
import android.view.View;

import app.login.WorkspaceFragment;

import java.util.ArrayList;

import app.model2.Security;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ColorTheme;

import app.settings2.TradeSessionState;

import app.text.ValueFormatter;

import app.ui2.SelectLayout;
import app.ui2.SelectMode;

public final class DoubleListPicker extends SelectLayout {
   /**
    * Market ids held as Short values, with no duplicates. Their order is the order of the left
    * pane's rows.
    */
   public final ArrayList leftIds;
   /**
    * Security entries for the selected market, with no duplicates. loadRightItems rebuilds this
    * list while holding its lock.
    */
   public final ArrayList rightItems;
   /**
    * Gets selection and refresh calls. It is cast to EquityPickerFragment, so any other
    * WorkspaceFragment type fails at that cast.
    */
   public WorkspaceFragment listener;
   public final TradeSessionState store;
   /**
    * When true, right rows use the detailed format. Delayed entries always use the short format.
    */
   public boolean detailed;
   // -32768 means no left item is selected
   public short selectedId;
   /**
    * The chosen right entry. isRightSelected compares it by identity, so it must be the same
    * object that rightItems holds.
    */
   public Security selectedItem;

   public DoubleListPicker(Activity mainActivity) {
      super(mainActivity);
      this.leftIds = new ArrayList();
      this.rightItems = new ArrayList();
      this.listener = null;
      this.store = TradeSessionState.getInstance();
      this.selectedId = -32768;
      this.selectedItem = null;
      this.detailed = false;
      this.setMode(SelectMode.Double);
      this.detailed = false;
   }

   @Override
   public final void selectLeft(int index) {
      // An out-of-range index is ignored and leaves both selections unchanged.
      if(index >= 0 && index < this.leftIds.size()) {
         short id = (short)((Short)this.leftIds.get(index)).intValue();
         this.selectedId = id;

         // The old entry's market type and field are read before loadRightItems replaces or resets
         // selectedItem. This lets the new list be searched for an equal entry.
         FieldUpdate market = this.selectedItem != null ? this.selectedItem.marketType : null;
         QuoteField field = this.selectedItem != null ? this.selectedItem.fieldId : null;

         this.loadRightItems(id);

         // Defaults to row 0. When several rows match, the loop keeps the last one: with matches
         // at rows 1 and 4, index1 ends as 4.
         int index1 = 0;
         if(field != null && market != null) {
            for(int i = 0; i < this.rightItems.size(); ++i) {
               if(((Security)this.rightItems.get(i)).fieldId == field && ((Security)this.rightItems.get(i)).marketType == market) {
                  index1 = i;
               }
            }
         }
         // Replaces the default that loadRightItems picked. On an empty right list this does
         // nothing, and selectedItem stays null.
         this.selectRight(index1);
         this.reload();
      }
   }

   @Override
   public final String getLeftText(int index) {
      String text = "";
      if(index >= 0 && index < this.leftIds.size()) {
         // An out-of-range index gives an empty string rather than throwing.
         text = ValueFormatter.marketName(null, (Short)this.leftIds.get(index));
      }
      return text;
   }

   @Override
   public int getLeftSize() {
      return this.leftIds.size();
   }

   @Override
   public int getRightSize() {
      return this.rightItems.size();
   }

   @Override
   public final String getRightText(int index) {
      String text = "";
      if(index >= 0 && index < this.rightItems.size()) {
         Security item = (Security)this.rightItems.get(index);
         boolean detailed = item.delayed?false:this.detailed;
         text = item.formatValue(prefs.language, detailed);
      }
      return text;
   }

   @Override
   public final boolean isLeftSelected(int index) {
      boolean result;
      if(index >= 0 && index < this.leftIds.size() && ((Short)this.leftIds.get(index)).shortValue() == this.selectedId) {
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   @Override
   public final boolean isRightSelected(int index) {
      boolean result;
      if(index >= 0 && index < this.rightItems.size() && (Security)this.rightItems.get(index) == this.selectedItem) {
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   @Override
   public final void selectRight(int index) {
      if(index >= 0 && index < this.rightItems.size()) {
         this.selectedItem = (Security)this.rightItems.get(index);
      }
   }

   /** applyStyle under the name the equity screens use. */
   public final void applyTheme(ColorTheme theme) {
      applyStyle(theme);
   }

   @Override
   public final void applyStyle(ColorTheme style) {
      super.applyStyle(style);
   }

   @Override
   public float getLeftWidthRatio() {
      // The left pane's share of the width, as a fraction.
      return 0.4F;
   }

   @Override
   public final void onSelectedView(View view) {
      // With nothing chosen, a tap asks for a refresh instead of a symbol selection.
      if(this.selectedItem == null) {
         this.refresh();
      } else if(this.listener != null) {
         ((EquityPickerFragment)this.listener).onSymbolSelected(this.selectedItem.symbol);
      }
   }

   @Override
   public final void refresh() {
      if(this.listener != null) {
         ((EquityPickerFragment)this.listener).onRefresh();
      }
   }

   /**
    * Does nothing for -32768. Otherwise it refills rightItems and keeps selectedItem valid: if it
    * is null or no longer in the list, it becomes the first entry, or null when the list is empty.
    * The store is queried with selectedId, so callers set selectedId first, as selectLeft and
    * selectByName both do.
    */
   public final void loadRightItems(short id) {
      if(id != -32768) {
         ArrayList items = this.store.getLotsByMarket(this.selectedId);

         // Entries the store returns more than once are added only once, judged by equals.
         synchronized(this.rightItems) {
            this.rightItems.clear();
            if(items != null && items.size() > 0) {
               for(int i = 0; i < items.size(); ++i) {
                  Security item = (Security)items.get(i);
                  if(!this.rightItems.contains(item)) {
                     this.rightItems.add(item);
                  }
               }
            }
         }

         if(this.selectedItem == null || !this.rightItems.contains(this.selectedItem)) {
            Security item1;
            if(this.rightItems.size() > 0) {
               item1 = (Security)this.rightItems.get(0);
            } else {
               item1 = null;
            }
            this.selectedItem = item1;
         }
      }
   }

   /**
    * Each element must be a Short, or the cast below fails. Once the list is filled, the selection
    * is rebuilt through selectByName(null).
    */
   public final void setLeftItems(ArrayList items) {
      synchronized(this.leftIds) {
         this.leftIds.clear();
         if(items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); ++i) {
               Number number = (Number)items.get(i);
               if(!this.leftIds.contains(number)) {
                  this.leftIds.add((Short)number);
               }
            }
         }
      }
      this.selectByName((String)null);
   }

   public final void selectByName(String symbol) {
      Security item = this.store.findLotInfo(symbol, false);
      // A found entry counts only if its openPrice is one of the left ids; then both selections
      // come from it. Otherwise selectedId falls back to the first left id, or to -32768 when the
      // list is empty, and selectedItem becomes null. loadRightItems then sets it to the first
      // right entry.
      Boolean valid = Boolean.valueOf(item != null && this.leftIds.contains(item.openPrice));
      this.selectedId = valid.booleanValue()?item.openPrice:-32768;
      this.selectedItem = valid.booleanValue()?item:null;
      if(this.selectedId == -32768) {
         this.selectedId = this.leftIds.size() > 0?((Short)this.leftIds.get(0)).shortValue():-32768;
      }
      this.loadRightItems(this.selectedId);
   }
}
