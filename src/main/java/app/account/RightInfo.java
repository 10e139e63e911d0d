/*
 * Holds one client's account record as public fields whose defaults mean "not known yet": empty
 * strings, NaN doubles, and Long.MIN_VALUE or Integer.MIN_VALUE numbers. The setters turn a null
 * string into "" and then call notifyChanged with the matching QuoteField, so observers of this
 * DataSource can refresh that field. setName keeps one name per language and derives localName
 * from it, setAddress fills the four address lines, and setMobile also sets smsNum. Both unbind
 * and unsubscribe remove a listener.
 */
package app.account;

import java.util.Date;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * A client's information and rights: names, id, birth date, address, phones, email, AE code,
 * custody, the permissions (rights subscription, odd-lot trades...) and the figures of a rights
 * subscription.
 */
public class RightInfo extends app.ui6.DataSource {

    /**
     * The four address lines are written only by setAddress, which splits the whole address into
     * them.
     */
    public String addressPart1 = "";
    public String addressPart2 = "";
    public String addressPart3 = "";
    public String addressPart4 = "";
    public String aeCode = "";
    public boolean allowOCT = false;
    public boolean allowOCW = false;
    public boolean allowRightSub = false;
    /**
     * Like the other NaN doubles, this stays NaN until a value is assigned, so readers should test
     * it with Double.isNaN rather than comparing it to zero.
     */
    public double amount = Double.NaN;
    public String authPersonKey = "";
    public double availBalance = Double.NaN;
    public double buyingPower = Double.NaN;
    public double charges = Double.NaN;
    public String code = "";
    /** The custody holder details of the account (futures and stock options). */
    public trading.CustodyInfo custody = null;
    public String custodyId = "";
    public String customerId = "";
    public String email = "";
    public boolean enabled = false;
    public String entitlementId = "";
    /**
     * Long.MIN_VALUE marks the quantity as unknown. A real quantity of 0 is a separate, valid
     * value.
     */
    public long exercisableQty = Long.MIN_VALUE;
    public String faxNum = "";
    public int gender = Integer.MIN_VALUE;
    public boolean hasRate = false;
    public double initialLowerLimit = Double.NaN;
    public String localName = "";
    public String marketCode = "";
    public double maxWithdrawBalance = Double.NaN;
    public String orderTypeCode = "";
    public double otherCharges = Double.NaN;
    public String personId = "";
    public String phone1 = "";
    public String phone2 = "";
    public double price = Double.NaN;
    public String productId = "";
    public long qty = Long.MIN_VALUE;
    public double ratioFrom = Double.NaN;
    public double ratioTo = Double.NaN;
    public String referenceNo = "";
    /**
     * Has no initializer, so it starts as false like the other boolean flags.
     */
    public boolean rightsAccount;
    public double rightsLimit = Double.NaN;
    public String smsNum = "";
    public String stockCode = "";
    public double stopGain = Double.NaN;
    public double stopLoss = Double.NaN;
    public double subPrice = Double.NaN;
    public double triggerPrice = Double.NaN;

    /** Names per language. */
    public ValueMap names = new ValueMap();
    public String idNo = "";
    public String mobile = "";
    public String address = "";
    /**
     * Stays null until setDob is called, and setDob also accepts null.
     */
    public Date dob;

    /**
     * A null key becomes "", and customerId starts out the same as code.
     */
    public RightInfo(String key) {
        this.code = key != null ? key : "";
        this.customerId = this.code;
    }

    public void setName(Object lang, String name) {
        names.put(lang, name != null ? name : "");
        // localName is reset to whatever names.forLanguage returns for lang, so the latest setName
        // call decides it.
        localName = names.forLanguage(lang);
        notifyChanged(QuoteField.ClientName);
    }

    /** Sets the address and splits it on line breaks into the four address lines. */
    public void setAddress(String value) {
        address = value != null ? value : "";
        // The limit of 4 gives at most four parts, and anything after the third line break stays
        // in part 4, including further breaks. For example, "A\r\nB" gives ["A","B"], which leaves
        // parts 3 and 4 as "". An empty address gives [""], so every line is "".
        String[] parts = address.split("\\r?\\n", 4);
        addressPart1 = parts.length > 0 ? parts[0] : "";
        addressPart2 = parts.length > 1 ? parts[1] : "";
        addressPart3 = parts.length > 2 ? parts[2] : "";
        addressPart4 = parts.length > 3 ? parts[3] : "";
        // All four fields are notified on every call, even when a line did not change.
        notifyChanged(QuoteField.Address1);
        notifyChanged(QuoteField.Address2);
        notifyChanged(QuoteField.Address3);
        notifyChanged(QuoteField.Address4);
    }

    public void setDob(Date value) {
        dob = value;
        notifyChanged(QuoteField.BirthDate);
    }

    public void setIdNo(String value) {
        idNo = value != null ? value : "";
        notifyChanged(QuoteField.DocumentID);
    }

    public void setMobile(String value) {
        mobile = value != null ? value : "";
        // smsNum always follows mobile here, and this setter is the only place that sets it.
        smsNum = mobile;
        notifyChanged(QuoteField.MobileNum);
    }

    public void setPhone1(String value) {
        phone1 = value != null ? value : "";
        notifyChanged(QuoteField.TradePhone1);
    }

    public void setPhone2(String value) {
        phone2 = value != null ? value : "";
        notifyChanged(QuoteField.TradePhone2);
    }

    public void setEmail(String value) {
        email = value != null ? value : "";
        notifyChanged(QuoteField.Email);
    }

    /**
     * Does the same as unsubscribe: the listener is removed from this data source.
     */
    public final void unbind(Object listener) {
        removeListener(listener);
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }
}
