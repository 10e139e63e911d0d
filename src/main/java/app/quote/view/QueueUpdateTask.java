/*
 * Runs one of two jobs chosen by kind: kind 0 sets and colours a single order-queue text view, and
 * any other kind replaces a MilaVanListAdapter's header and item groups and then refreshes the
 * adapter. The untyped payload, target and extra fields change meaning with the kind, so callers
 * must pass matching types or the casts throw.
 */
package app.quote.view;

import android.support.v4.media.f_2;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.milavan.MilaVanListAdapter;
import app.text.PriceColorizer;
import app.text.TextStyle;

import java.io.Serializable;
import java.util.ArrayList;

public final class QueueUpdateTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;
    public final Serializable extra;
    public final boolean flagged;

    public QueueUpdateTask(Object target, Object payload, Serializable extra, boolean flagged, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
        this.flagged = flagged;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // For kind 0, payload is the TextView and extra is the text; target is not used.
                TextView textView = (TextView) payload;
                String text = (String) extra;
                textView.setText(text != null ? text : "");
                if (!f_2.isNullOrEmpty(text)) {
                    TextStyle textStyle = UCOrderQueueView.useSideColor ? TextStyle.ValSub : TextStyle.StyleVal;
                    // The change value is always null here, so only the static side-colour switch
                    // and the flag affect the colour; flag mode is not checked.
                    Double chgVal = null;
                    PriceColorizer.colorizeView(textView, textStyle, chgVal, flagged);
                }
                break;
            }
            default: {
                MilaVanListAdapter adapter = (MilaVanListAdapter) target;
                // For other kinds, target is the adapter, payload holds the new header groups and
                // extra the new item groups; each list is cleared first, so a null or empty
                // replacement leaves it empty.
                adapter.headerGroups.clear();
                ArrayList headerGroupsN = (ArrayList) payload;
                if (headerGroupsN != null && headerGroupsN.size() > 0) {
                    adapter.headerGroups.addAll(headerGroupsN);
                }
                adapter.itemGroups.clear();
                ArrayList itemGroupsN = (ArrayList) extra;
                if (itemGroupsN != null && itemGroupsN.size() > 0) {
                    adapter.itemGroups.addAll(itemGroupsN);
                }
                // itemCount is recomputed as the sum of all group sizes; for example, header
                // groups of 2 and 3 items plus one item group of 4 give 9.
                adapter.itemCount = 0;
                for (ArrayList group : (ArrayList<ArrayList>) adapter.headerGroups) {
                    adapter.itemCount += group.size();
                }
                for (ArrayList group : (ArrayList<ArrayList>) adapter.itemGroups) {
                    adapter.itemCount += group.size();
                }
                // Notifying comes last, so the refresh happens only after both lists and the count
                // agree.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
