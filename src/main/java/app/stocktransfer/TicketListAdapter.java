/*
 * Feeds the confirmation table from a list of sections. Each section is a list of TicketField
 * entries whose first entry is the section header and whose remaining entries are its child rows.
 * Group views use compact ConfirmRowHolders fixed at 38dp, and child views use normal ones; both
 * reuse the holder tagged on a recycled view, restyle it and bind it to the shared ticket.
 * setSections copies the outer list and totals count. getItem and getItemViewType map a flat index
 * across sections by subtracting each section's size.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.data2.QuoteField;
import app.table.BaseListAdapter;
import app.lang.Language;
import app.messages.TicketInfo;
import app.settings2.AppConfig;
import app.text.UiUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class TicketListAdapter extends BaseListAdapter {
    /**
     * The outer list belongs to the adapter; the inner section lists are the caller's objects,
     * added by reference.
     */
    public final ArrayList sections;
    public TicketInfo ticket;
    /**
     * Total entries over all sections, headers included; for the fragment's rows it is 2 + 3 = 5.
     */
    public int count;

    public final void setSections(ArrayList target) {
        synchronized (this.sections) {
            this.sections.clear();
            if (target != null && target.size() > 0) {
                this.sections.addAll(target);
            }
        }
        this.count = 0;
        synchronized (this.sections) {
            for (Object entry : this.sections) {
                ArrayList section = (ArrayList) entry;
                this.count += section.size();
            }
        }

        this.reloadData();
    }

    @Override
    public final void clearView(Object view) {
        // Binding with visible false clears the ticket and field type without posting a view
        // update; the row's visible flag stays false until the next bind with true.
        if (view instanceof ConfirmRowHolder) {
            ((ConfirmRowHolder) view).bind((TicketInfo) null, "", QuoteField.None, false);
        }
    }

    @Override
    public final View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        ConfirmRowHolder holder;
        TicketField field;
        synchronized (this.sections) {
            holder = null;
            if (groupPosition < this.sections.size()) {
                // The section is copied under the lock so the field lookup works on a stable
                // snapshot.
                ArrayList section = new ArrayList((Collection) this.sections.get(groupPosition));
                // The first entry of a section is its header row.
                if (childPosition + 1 < section.size()) {
                    field = (TicketField) section.get(childPosition + 1);
                } else {
                    field = null;
                }
            } else {
                field = null;
            }
        }
        // A position with no field binds an empty label and None, which gives an empty value.
        String text = field != null ? field.text : "";
        QuoteField valueType = field != null ? field.valueType : QuoteField.None;
        if (convertView != null) {
            holder = (ConfirmRowHolder) convertView.getTag();
        }
        // A new holder is non-compact, and its root becomes the returned row.
        if (holder == null) {
            holder = new ConfirmRowHolder(this.activity, parent, false);
            convertView = (ViewGroup) holder.views.extra;
        }

        AppConfig config = this.config;
        Language language = config.language;
        // The holder's language is refreshed only while it is visible.
        if (holder.visible && holder.account != language) {
            holder.account = language;
        }
        // applyStyle runs before bind, so a holder left hidden by clearView keeps its old style on
        // this pass; bind then marks it visible.
        holder.applyStyle(config.colorTheme);
        holder.bind(this.ticket, text, valueType, true);
        return convertView;
    }

    @Override
    public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        ConfirmRowHolder holder;
        TicketField field;
        synchronized (this.sections) {
            holder = null;
            ArrayList section;
            if (groupPosition < this.sections.size()
                    && (section = new ArrayList((Collection) this.sections.get(groupPosition))).size() > 0) {
                field = (TicketField) section.get(0);
            } else {
                field = null;
            }
        }
        String text = field != null ? field.text : "";
        QuoteField valueType = field != null ? field.valueType : QuoteField.None;
        if (convertView != null) {
            holder = (ConfirmRowHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ConfirmRowHolder(this.activity, parent, true);
            convertView = (ViewGroup) holder.views.extra;
        }

        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        if (layoutParams != null) {
            // Header rows are set to 38dp tall when layout params exist.
            layoutParams.height = UiUtil.dp(38);
        }

        AppConfig config = this.config;
        Language language = config.language;
        if (holder.visible && holder.account != language) {
            holder.account = language;
        }
        holder.applyStyle(config.colorTheme);
        holder.bind(this.ticket, text, valueType, true);
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final int getChildrenCount(int i) {
        synchronized (this.sections) {
            int result = 0;
            int size;
            if (i < this.sections.size()) {
                // Children exclude the header, so a section of three entries has two children; an
                // empty section gives -1, which is clamped to 0.
                size = ((ArrayList) this.sections.get(i)).size() - 1;
            } else {
                size = 0;
            }

            if (size >= 0) {
                result = size;
            }

            return result;
        }
    }

    @Override
    public final int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public final Object getItem(int index) {
        synchronized (this.sections) {
            TicketField field = null;
            int position = index;
            // Walk the sections until the flat position falls inside one of them.
            for (Object entry : this.sections) {
                ArrayList section = (ArrayList) entry;
                // For sections of sizes 2 and 3, index 3 passes the first section (3 - 2 = 1) and
                // returns the second entry of the second section; an index past the end returns
                // null.
                if (position < section.size()) {
                    field = (TicketField) section.get(position);
                    break;
                }
                position -= section.size();
            }

            return field;
        }
    }

    @Override
    public final int getItemViewType(int index) {
        synchronized (this.sections) {
            int type = -1;
            int position = index;
            for (Object entry : this.sections) {
                ArrayList section = (ArrayList) entry;
                // Type 0 marks the first entry of any section and 1 the rest: with sizes 2 and 3,
                // indexes 0 and 2 give 0, indexes 1, 3 and 4 give 1, and 5 gives -1.
                if (position == 0) {
                    type = 0;
                    break;
                }
                if (position < section.size()) {
                    type = 1;
                    break;
                }
                position -= section.size();
            }

            return type;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Two types, header and child rows, matching getItemViewType.
        return 2;
    }

    public TicketListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
        this.sections = new ArrayList();
        this.ticket = null;
        this.count = 0;
    }
}
