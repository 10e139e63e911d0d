/*
 * Feeds a list of quote detail rows from sections, where each section is a list of RowItem whose
 * first element is the group header and whose remaining elements are its children. setItems
 * replaces the sections and caches the total item count, which the flat methods getCount, getItem
 * and getItemViewType use. The grouped methods getGroupView and getChildView read a section under
 * the sections lock, then bind a TicketConfirmRow outside it. Each row's data comes from
 * resolveRowData, which maps the item's source number to the header, sub-footer or footer object,
 * or to an extra item chosen by position. All reads and writes of sections take its monitor.
 */
package app.quote.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.table.BaseListAdapter;
import app.data2.QuoteField;
import app.lang.Language;
import app.account.RightInfo;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.message.AccountBalance;
import app.event.Order;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class QuoteListAdapter extends BaseListAdapter {
    /**
     * Each element must be an ArrayList of RowItem, since setItems and the lookups cast it.
     * Element 0 of each is that section's group header.
     */
    public final ArrayList sections = new ArrayList();
    /**
     * Row data for source 4, indexed by child position; it is read under its own monitor.
     */
    public final ArrayList extraItems = new ArrayList();
    public Order headerItem = null;
    public RightInfo footerItem = null;
    public AccountBalance subFooterItem = null;
    /**
     * Total items across all sections, headers included. It is recomputed only by setItems and
     * read without the lock by getCount.
     */
    public int count = 0;

    public QuoteListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /**
     * Null or an empty list leaves no sections and a count of 0. For example, sections of sizes 3
     * and 2 give a count of 5.
     */
    public final void setItems(ArrayList arrayList) {
        synchronized (this.sections) {
            this.sections.clear();
            if (arrayList != null && arrayList.size() > 0) {
                this.sections.addAll(arrayList);
            }
        }
        // count is reset and summed under the lock, so a concurrent call cannot add to it twice;
        // another thread can still briefly read a stale total.
        synchronized (this.sections) {
            this.count = 0;
            Iterator it = this.sections.iterator();
            while (it.hasNext()) {
                this.count += ((ArrayList) it.next()).size();
            }
        }
        // Runs after both locks are released, once the new total is in place.
        refreshList();
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int i) {
        // Walks the sections, subtracting each size until the flat position falls inside one. With
        // sizes 3 and 2, position 4 is not below 3, so it becomes 1 and returns item 1 of the
        // second section; a position past the end returns null.
        synchronized (this.sections) {
            Iterator it = this.sections.iterator();
            Object obj = null;
            while (it.hasNext()) {
                ArrayList arrayList = (ArrayList) it.next();
                if (i < arrayList.size()) {
                    obj = (RowItem) arrayList.get(i);
                    break;
                } else {
                    i -= arrayList.size();
                }
            }
            return obj;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Types 0 and 1 are recycled, and -1 is Android's value for a row the list does not
        // recycle.
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        synchronized (this.sections) {
            Iterator it = this.sections.iterator();
            int i2 = -1;
            while (it.hasNext()) {
                ArrayList arrayList = (ArrayList) it.next();
                // The check runs at the start of each section after the subtraction, so every
                // section's first item gets 0. With sizes 3 and 2, position 3 is not below 3,
                // becomes 0, and the second header returns 0.
                if (i == 0) {
                    i2 = 0;
                    break;
                } else if (i < arrayList.size()) {
                    // Price rows get no recycled view type
                    if (((RowItem) arrayList.get(i)).field != QuoteField.Price) {
                        i2 = 1;
                    } else {
                        i2 = -1;
                    }
                    break;
                } else {
                    i -= arrayList.size();
                }
            }
            return i2;
        }
    }

    @Override
    public final void resetHolder(Object obj) {
        // Clears a recycled row by binding no data, an empty label and the None field.
        if (obj instanceof TicketConfirmRow) {
            ((TicketConfirmRow) obj).bind(null, "", QuoteField.None, false);
        }
    }

    @Override
    public final View getChildView(ViewGroup viewGroup, View view, int i, int i2) {
        TicketConfirmRow row;
        RowItem item;
        synchronized (this.sections) {
            int size = this.sections.size();
            row = null;
            if (i < size) {
                // The section is copied under the lock, so reading the child afterwards is not
                // affected by setItems running at the same time.
                ArrayList arrayList = new ArrayList((Collection) this.sections.get(i));
                // The first item of a section is its header
                int childIndex = i2 + 1;
                if (childIndex < arrayList.size()) {
                    item = (RowItem) arrayList.get(childIndex);
                } else {
                    item = null;
                }
            } else {
                item = null;
            }
        }
        String label = item != null ? item.label : "";
        QuoteField field = item != null ? item.field : QuoteField.None;
        // Source 0 or a missing item yields null data, and i2 indexes extraItems for source 4.
        Object data = resolveRowData(item != null ? item.source : 0, i2);
        if (view != null) {
            // A recycled view's tag holds its row. Without one, a new child row is built and its
            // root view is returned instead.
            row = (TicketConfirmRow) view.getTag();
        }
        if (row == null) {
            row = new TicketConfirmRow(this.activity, viewGroup, false);
            view = (ViewGroup) row.rowHolder.a;
        }
        row.bind(data, label, field, true);
        AppConfig config = this.config;
        Language language = config.language;
        if (row.exchange != language) {
            row.exchange = language;
        }
        row.applyStyle(config.style);
        return view;
    }

    @Override
    public final int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public final int getChildrenCount(int i) {
        int i2;
        synchronized (this.sections) {
            if (i < this.sections.size()) {
                // The header is not a child, so a section of n items has n - 1 children; an empty
                // section gives -1, which is clamped to 0 below.
                i2 = ((ArrayList) this.sections.get(i)).size() - 1;
            } else {
                i2 = 0;
            }
        }
        return i2 >= 0 ? i2 : 0;
    }

    @Override
    public final View getGroupView(int i, View view, ViewGroup viewGroup) {
        TicketConfirmRow row;
        RowItem item;
        synchronized (this.sections) {
            int size = this.sections.size();
            row = null;
            ArrayList arrayList;
            // An out-of-range or empty section gives a null item, so the header binds an empty
            // label and the None field.
            if (i < size && (arrayList = new ArrayList((Collection) this.sections.get(i))).size() > 0) {
                item = (RowItem) arrayList.get(0);
            } else {
                item = null;
            }
        }
        String label = item != null ? item.label : "";
        QuoteField field = item != null ? item.field : QuoteField.None;
        // Group rows always pass position 0, so a source-4 header takes the first extra item.
        Object data = resolveRowData(item != null ? item.source : 0, 0);
        if (view != null) {
            row = (TicketConfirmRow) view.getTag();
        }
        if (row == null) {
            // true builds a group row, where getChildView passes false.
            row = new TicketConfirmRow(this.activity, viewGroup, true);
            view = (ViewGroup) row.rowHolder.a;
        }
        row.bind(data, label, field, true);
        AppConfig config = this.config;
        Language language = config.language;
        if (row.exchange != language) {
            row.exchange = language;
        }
        row.applyStyle(config.style);
        // The height is set to 38 dp in pixels on every call, for recycled and new rows alike.
        view.getLayoutParams().height = UiUtil.dpToPx(38);
        return view;
    }

    // Source 0 has no data; 1 to 4 pick the header, sub-footer, footer or an extra item by position
    public final Object resolveRowData(int i, int i2) {
        Object obj = null;
        if (i == 0) {
            return null;
        }
        // Shifted by one so that sources 1 to 4 become cases 0 to 3; any other number returns
        // null.
        switch (i - 1) {
            case 0:
                obj = this.headerItem;
                break;
            case 1:
                obj = this.subFooterItem;
                break;
            case 2:
                obj = this.footerItem;
                break;
            case 3:
                synchronized (this.extraItems) {
                    // A position beyond the extra items returns null rather than throwing.
                    if (i2 < this.extraItems.size()) {
                        obj = this.extraItems.get(i2);
                    }
                }
                break;
            default:
                break;
        }
        return obj;
    }
}
