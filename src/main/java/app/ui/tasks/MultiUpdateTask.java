/*
 * Runnable that carries one of three UI updates, chosen by taskType, with payload, target and
 * extra cast to that case's types. Type 0 styles a text label, type 1 rebuilds a sectioned list,
 * and any other value refills a panel's two lists.
 */
package app.ui.tasks;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;

import app.quote.QuoteItem;
import app.quote.list.SectionedListAdapter;
import app.quote.panel.QuotePanelAdapter;
import app.text.UiUtil;

public final class MultiUpdateTask implements Runnable {
    public final int taskType;
    public final Serializable payload;
    public final Object target;
    public final Object extra;

    public MultiUpdateTask(int taskType, Serializable payload, Object target, Object extra) {
        this.taskType = taskType;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (taskType) {
            case 0:
                BaseQuoteView baseQuoteView = (BaseQuoteView) target;
                TextView textView = (TextView) extra;
                // Type 0 writes the text, then the left alignment, the owner's text color and a
                // pixel size taken from the owner.
                String str = (String) payload;
                baseQuoteView.getClass();
                textView.setText(str);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(UiUtil.getColor(baseQuoteView.textColorKey));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseQuoteView.textSize);
                textView.setIncludeFontPadding(false);
                return;
            case 1:
                SectionedListAdapter adapter = (SectionedListAdapter) target;
                QuoteItem header = (QuoteItem) extra;
                ArrayList newItems = (ArrayList) payload;
                ArrayList items = adapter.items;
                // Rebuilds the list from scratch: a header section, then three sections that each
                // hold the same newItems. Each section is keyed by the index of its leading null
                // entry and counts the entries after it. For example, with 3 new items the
                // sections are (0,1), (2,3), (6,3) and (10,3), and items holds 14 entries.
                items.clear();
                ArrayList sections = adapter.sections;
                sections.clear();
                int size = newItems.size();
                items.add(null);
                items.add(header);
                sections.add(new AbstractMap.SimpleEntry(0, 1));
                items.add((Object) null);
                for (int index = 0; index < size; index++) {
                    items.add((QuoteItem) newItems.get(index));
                }
                sections.add(new AbstractMap.SimpleEntry(2, Integer.valueOf(size)));
                items.add((Object) null);
                for (int index = 0; index < size; index++) {
                    items.add((QuoteItem) newItems.get(index));
                }
                // The next key is the previous key plus its null entry plus size entries, so 2, 3
                // + size, then 4 + 2·size.
                sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(1 + size + ((Integer) ((AbstractMap.SimpleEntry) sections.get(1)).getKey()).intValue()), Integer.valueOf(size)));
                items.add((Object) null);
                while (i < size) {
                    items.add((QuoteItem) newItems.get(i));
                    i++;
                }
                sections.add(new AbstractMap.SimpleEntry(Integer.valueOf(1 + size + ((Integer) ((AbstractMap.SimpleEntry) sections.get(2)).getKey()).intValue()), Integer.valueOf(size)));
                // Listeners are notified only after both lists are complete.
                adapter.notifyDataSetChanged();
                return;
            default:
                QuotePanelAdapter panel = (QuotePanelAdapter) target;
                ArrayList firstList = (ArrayList) extra;
                ArrayList secondList = (ArrayList) payload;
                // Each list is cleared and refilled while holding its own lock, so other code that
                // locks the same list never sees it half filled. A null or empty input leaves that
                // list empty.
                synchronized (panel.items) {
                    panel.items.clear();
                    if (firstList != null) {
                        if (firstList.size() > 0) {
                            panel.items.addAll(firstList);
                        }
                    }
                }
                synchronized ((ArrayList) panel.extra) {
                    ((ArrayList) panel.extra).clear();
                    if (secondList != null) {
                        if (secondList.size() > 0) {
                            ((ArrayList) panel.extra).addAll(secondList);
                        }
                    }
                }
                // Refresh runs after both locks are released.
                panel.refresh();
                return;
        }
    }
}
