/*
 * Feeds search results to a sectioned list. rowItems holds AccountKey results. sectionIndex holds
 * entries whose Integer key is a start position and whose Integer value is a count. headerItems
 * only decides whether two sections are reported. getHeaderView builds ResultRowController rows,
 * each showing one result with filterText highlighted. getRowView builds RowHolder rows styled by
 * the ChartView it takes from sectionList. Because the three alias fields share the same lists,
 * filling a list under either name fills the list the adapter reads.
 */
package app.stocksearch2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.table.BaseListAdapter;
import app.table.ChartView;
import app.table.RowHolder;
import app.ui3.RowViews;

import app.ui4.ClickDispatcher;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.quote3.ItemViews;

import app.lang.Language;

import app.account.AccountKey;

import app.text.UiUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

public final class ResultListAdapter extends BaseListAdapter {
   /**
    * A null element reads as a section of value 0 in getSectionValue.
    */
   public final ArrayList sectionIndex;
   public final ArrayList rowItems;
   public final ArrayList headerItems;
   /**
    * Copied into each header's controller on every bind, so a change shows once rows are rebound.
    */
   public String filterText;
   /**
    * 0 gives full rows. Any other value sets RowHolder.compact.
    */
   public int viewMode;
   /**
    * Indexed by row. When a row falls outside it, the layout taken for an earlier row is used
    * again.
    */
   public ArrayList sectionList;
   /** The fields the rows show (one column each), the row style and the rows' colour palette. */
   public final ArrayList fields = new ArrayList();
   public int style = 0;
   /**
    * Read from config.theme when the adapter is built. It changes only if reassigned.
    */
   public app.data2.ColorTheme palette = this.config.theme;
   /** The list the rows are inflated for. */
   public final ViewGroup listContainer = this.listParent;
   /** The section layout last taken from sectionList. */
   public ChartView currentChart = null;
   /** Hears taps on the rows' cells. */
   public Object listener = null;
   /** The same lists under the names the search screen fills them by. */
   public final ArrayList rows;
   public final ArrayList sections;
   public final ArrayList highlightedItems;

   public ResultListAdapter(Activity activity, CustListView listView) {
      super(activity, listView);
      this.sectionIndex = new ArrayList();
      this.rowItems = new ArrayList();
      this.headerItems = new ArrayList();
      this.rows = this.rowItems;
      this.sections = this.sectionIndex;
      this.highlightedItems = this.headerItems;
      this.filterText = null;
      this.viewMode = 0;
   }

   @Override
   public final void recycleItem(Object item) {
      // Clears the controller's result and filter so a reused header carries nothing stale until
      // its next bind. Other item types are left alone.
      if(item instanceof ResultRowController) {
         ResultRowController controller = (ResultRowController)item;
         if(controller.currentItem != null) {
            controller.currentItem = null;
         }
         controller.filter = null;
      }
   }

   @Override
   public final int getCount() {
      return this.rowItems.size();
   }

   @Override
   public final Object getItem(int position) {
      // Returns null for out-of-range positions rather than throwing.
      return position >= 0 && position < this.rowItems.size()?(AccountKey) this.rowItems.get(position):null;
   }

   @Override
   public final int getSectionCount() {
      int count;
      // Reports two sections only when headerItems and rowItems both have items. Otherwise it
      // reports one, even when there is nothing to show.
      if(this.headerItems.size() > 0 && this.rowItems.size() > 0) {
         count = 2;
      } else {
         count = 1;
      }

      return count;
   }

   @Override
   public final int getSectionValue(int index) {
      int value;
      // Returns the entry's value for a valid index, 0 for a null entry and -1 past the end.
      if(index < this.sectionIndex.size()) {
         if(this.sectionIndex.get(index) != null) {
            value = ((Integer)((AbstractMap.SimpleEntry)this.sectionIndex.get(index)).getValue()).intValue();
         } else {
            value = 0;
         }
      } else {
         value = -1;
      }

      return value;
   }

   @Override
   public final int getItemViewType(int position) {
      // Walks sectionIndex in order. A position equal to an entry's key is a header (0). The walk
      // stops at the first entry whose key plus value is at least the position and reports a row
      // (1). Positions outside rowItems, or beyond every entry, give -1. Example with entries
      // (0,3) and (4,2): position 2 stops at the first entry, since 2 > 3 is false, and gives 1;
      // position 4 passes it and matches the key 4, giving 0.
      byte type = -1;
      if(position >= 0 && position < this.rowItems.size()) {
         Iterator value = this.sectionIndex.iterator();

         AbstractMap.SimpleEntry entry;
         do {
            if(!value.hasNext()) {
               return type;
            }

            entry = (AbstractMap.SimpleEntry)value.next();
            if(position == ((Integer)entry.getKey()).intValue()) {
               type = 0;
               return type;
            }
         } while(position > ((Integer)entry.getKey()).intValue() + ((Integer)entry.getValue()).intValue());

         type = 1;
      }

      return type;
   }

   @Override
   public final int getViewTypeCount() {
      // The two types match the 0 and 1 that getItemViewType returns.
      return 2;
   }

   @Override
   public final View getHeaderView(ViewGroup parent, View view, int row, int section) {
      // Reuses the controller tagged on the recycled view. A new controller and layout are built
      // only when there is none.
      ResultRowController controller;
      if(view != null) {
         controller = (ResultRowController)view.getTag();
      } else {
         controller = null;
      }

      if(controller == null) {
         controller = new ResultRowController(this.activity, parent);
         controller.bind(this.fields, this.style);
         controller.activity = this.activity;
         // Inflating against listContainer with attach false gives the view its layout params
         // without adding it. It is returned to the list instead.
         View rowView = (ViewGroup)this.activity.getLayoutInflater().inflate(LayoutIds.stock_search_vn_row_ctrl, this.listContainer, false);
         rowView.setClickable(true);
         // Taps on the whole row go to a ClickDispatcher bound to this controller.
         rowView.setOnClickListener(new ClickDispatcher(13, controller));
         ItemViews holder = controller.rowHolder;
         holder.firstView = rowView;
         holder.separatorH = rowView.findViewById(ViewIds.viewSepH);
         holder.separatorV = rowView.findViewById(ViewIds.viewSepV);
         holder.symbolLabel = (TextView)rowView.findViewById(ViewIds.lblSymbol);
         holder.nameLabel = (TextView)rowView.findViewById(ViewIds.lblNameEn);
         // The same views are also stored under the holder's generic names, so code using either
         // set of names finds them.
         holder.topDivider = holder.separatorH;
         holder.sideDivider = holder.separatorV;
         holder.titleLabel = holder.symbolLabel;
         holder.valueLabel = holder.nameLabel;
         ((ViewGroup)holder.firstView).setTag(controller);
         controller.adapter = this;
         view = controller.getRootView();
      }

      if(this.sectionList != null && row >= 0 && row < this.sectionList.size()) {
         this.currentChart = (ChartView)this.sectionList.get(row);
      }

      // Layout, style, palette, position, language and theme are applied again on every call,
      // since a reused controller may have shown another row.
      controller.bindRow(row, section, this.currentChart);
      controller.setup(this.fields, this.style);
      controller.setPalette(this.palette);
      controller.rowIndex = row;
      controller.sectionPos = section;
      controller.setLanguage(this.config.language);
      controller.applyTheme(this.config.theme);
      // Shows the result one past the section's key, moved by section. An entry keyed 5 with
      // section 1 gives 5 + 1 + 1 = 7, so rowItems[7]. A result past the end shows no item.
      int index = ((Integer)((AbstractMap.SimpleEntry)this.sectionIndex.get(row)).getKey()).intValue() + 1 + section;
      AccountKey item;
      if(index < this.rowItems.size()) {
         item = (AccountKey)this.rowItems.get(index);
      } else {
         item = null;
      }

      String text = this.filterText;
      // Clearing first means a missing item leaves the row empty instead of showing the previous
      // row's result.
      if(controller.currentItem != null) {
         controller.currentItem = null;
      }

      if(item != null) {
         controller.currentItem = item;
      }
      controller.filter = text;
      controller.updateView();
      return view;
   }

   /**
    * Reuses the RowHolder tagged on convertView. Otherwise it creates one, whose root becomes the
    * returned view.
    */
   @Override
   public final View getRowView(int index, View convertView, ViewGroup parent) {
      RowHolder view;
      if(convertView != null) {
         view = (RowHolder)convertView.getTag();
      } else {
         view = null;
      }

      if(view == null) {
         view = new RowHolder(this.activity, parent);
         view.init(this.fields, this.style);
         // The holder builds one row view: it is the header's container, row and bars.
         view.views.row = view.views.topBar = view.views.bottomBar = view.views.container = (ViewGroup)view.getRootView();
         convertView = view.views.container;
      }

      if(this.sectionList != null && index >= 0 && index < this.sectionList.size()) {
         this.currentChart = (ChartView)this.sectionList.get(index);
      }

      view.bind(index, this.currentChart);
      view.rowHeight = 30;
      view.compact = this.viewMode != 0;
      view.setup(this.fields, this.style);
      view.setPalette(this.palette);
      Language language = this.config.language;
      view.reset();
      // With a chart, the row, both bars and the second child of each column group are set to the
      // default white background and black text. Columns below leftCount come from leftColumns,
      // the rest from rightColumns at i - leftCount: with leftCount 2, column 3 is rightColumns
      // child 1.
      if(view.chart != null) {
         RowViews views = view.views;
         views.row.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_DEF_WHITE));
         views.bottomBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_DEF_WHITE));
         views.topBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_DEF_WHITE));

         for(int i = 0; i < view.chart.columnCount; ++i) {
            ViewGroup group;
            if(i < view.chart.leftCount) {
               group = (ViewGroup)views.leftColumns.getChildAt(i);
            } else {
               group = (ViewGroup)views.rightColumns.getChildAt(i - view.chart.leftCount);
            }

            View child = group.getChildAt(1);
            // Only TextView children are recoloured. Other views keep their colours.
            if(child instanceof TextView) {
               ((TextView)child).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_BLACK));
            }
         }
      }

      // The listener and handler are attached after the row is fully styled.
      view.attach(this.listener, this.handler);
      return convertView;
   }
}
