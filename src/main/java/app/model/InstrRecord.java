/*
 * Holds one instruction of an order as a data source whose setters store a value and then report
 * the matching QuoteField, so screens bound to that field can redraw. Numeric fields start at
 * Integer.MIN_VALUE, Long.MIN_VALUE or NaN to mark a value not yet received. The remark and
 * remarks names share one map, so text written through setRemark shows under either name.
 */
package app.model;

import java.util.Date;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * An instruction of an order (new, amend, cancel, activate...): type, status, quantities, price, times, user and remarks.
 */
public class InstrRecord extends app.ui6.DataSource {

    /**
     * Integer.MIN_VALUE marks an integer not yet set, kept apart from a real zero.
     */
    public int actionRemark = Integer.MIN_VALUE;
    public int actionType = Integer.MIN_VALUE;
    public long execQty = Long.MIN_VALUE;
    public long failQty = Long.MIN_VALUE;
    public Date inputTime = null;
    public int instrType = Integer.MIN_VALUE;
    public ValueMap message = new ValueMap();
    public String name = "";
    public long newQty = Long.MIN_VALUE;
    public String note = "";
    public String origin = "";
    public double price = Double.NaN;
    public String priceText = "";
    /** Remark texts per language (reject reasons); the same map as remark. */
    public final ValueMap remarks = new ValueMap();
    public int statusType = Integer.MIN_VALUE;
    public Date submitTime = null;
    public String typeGroup;
    public String userId = "";
    public String group = "";

    public ValueMap remark = remarks;
    public Date lastUpdate;
    public String messageCode = "";

    /** An instruction (new, amend, cancel...) of an order, made at createDate. */
    public InstrRecord(Date createDate) {
        // Input and submit time both start at createDate, which may be null.
        this.inputTime = createDate;
        this.submitTime = createDate;
    }

    public void setRemark(Object lang, String text) {
        // A null text is stored as the empty string, so this write never puts null into the map.
        remark.put(lang, text != null ? text : "");
        notifyChanged(QuoteField.Remark);
    }

    public void setGroup(Object group) {
        typeGroup = group == null ? null : group.toString();
        notifyChanged(QuoteField.OrderTypeGrp);
    }

    public void setLastUpdate(Date value) {
        lastUpdate = value;
        notifyChanged(QuoteField.LastInstrTime);
    }

    public void setMessageCode(String code) {
        messageCode = code != null ? code : "";
        notifyChanged(QuoteField.RejectCode);
    }

    public void setNewQty(long value) {
        newQty = value;
        notifyChanged(QuoteField.NewQty);
    }

    public void refreshPrice() {
        notifyChanged(QuoteField.Price);
    }

    public void refreshQty() {
        // Both Qty and ExecQty are reported, so views of either quantity redraw.
        notifyChanged(QuoteField.Qty);
        notifyChanged(QuoteField.ExecQty);
    }
}
