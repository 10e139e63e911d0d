package app.mapping;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.message.OrderPushMessage;
import app.order.OrderBase;
import app.order.OrderRecord;
import fix.message.FixMessage;

/**
 * Presenter of a list screen: records that arrive go into the owner's record list (and its list
 * view), trade answers and record changes go to the host's listener, and push messages go to the
 * screen the presenter serves.
 */
public final class ListScreen {

    /** What hears the presenter's records and trade answers. */
    public interface RecordListener {
        void onRecord(OrderRecord record);

        void onMessage(FixMessage message, OrderBase base);

        void onRecordUpdated(OrderRecord record);
    }

    /** The records of the list; a record with the same key replaces the one there. */
    public static final class RecordList {
        public final ArrayList<OrderRecord> records = new ArrayList<OrderRecord>();
        /** The list view's adapter, told when the records change (may be null). */
        public BaseAdapter view = null;

        public void addRecord(OrderRecord record) {
            if (record == null) {
                return;
            }
            synchronized (this.records) {
                int index = -1;
                for (int i = 0; i < this.records.size(); i++) {
                    OrderRecord r = this.records.get(i);
                    if (r == record || (r.code != null && r.code.length() > 0 && r.code.equals(record.code))) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    this.records.set(index, record);
                } else {
                    this.records.add(record);
                }
            }
            if (this.view != null) {
                this.view.notifyDataSetChanged();
            }
        }

        public int size() {
            synchronized (this.records) {
                return this.records.size();
            }
        }
    }

    /** The side that owns the list. */
    public static final class Owner {
        public final RecordList adapter = new RecordList();
    }

    /** The side the presenter reports to. */
    public static final class Host {
        public RecordListener listener = null;
    }

    public final Owner owner = new Owner();
    public final Host host = new Host();
    /** The screen that receives the presenter's push messages. */
    public WorkspaceFragment screen = null;

    public ListScreen() {
    }

    public ListScreen(WorkspaceFragment screen, RecordListener listener) {
        this.screen = screen;
        this.host.listener = listener;
    }

    /** Hands a push message to the screen, as if the stream had sent it. */
    public void sendPush(OrderPushMessage message) {
        if (this.screen != null && message != null) {
            this.screen.onEventReceived(message);
        }
    }
}
