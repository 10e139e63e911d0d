package app.order;

import app.event.ResultEvent;
import app.request.RequestType;

/** The result of an order request (new, amend, cancel) for the order with reference orderRef. */
public class OrderEvent extends ResultEvent {

    /** The order's reference (its sequence number at the server). */
    public String osn;
    public String sar;
    /** The order or record the result is about, when the handler has it. */
    public Object item;

    /** For screen events (reportEvent): the screen, its label, the view and the data. */
    public app.data2.ScreenType screenType = app.data2.ScreenType.None;
    public String label;
    public android.view.View view;
    public Object value;

    /** An event of a screen of type screenType (see WorkspaceFragment.reportEvent). */
    public OrderEvent(app.data2.ScreenType screenType) {
        super();
        this.screenType = screenType != null ? screenType : app.data2.ScreenType.None;
    }

    public OrderEvent(Object id, RequestType type, String orderRef, boolean success) {
        super(id, type, success);
        this.osn = orderRef != null ? orderRef : "";
        this.sar = this.osn;
        this.refId = this.osn;
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
