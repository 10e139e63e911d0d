/*
 * Setters turn a null argument into an empty string, so the string fields and name entries never
 * hold null; only the birth date may be null. Each setter compares the new value with the stored
 * one and calls notifyChanged only on a real change, so setting the same value twice notifies
 * once. Assigning the public fields directly skips that notification.
 */
package trading;

import java.util.Date;

import app.data2.QuoteField;
import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * The custody holder's details of an account (name per language, phones, birth date, gender,
 * identity document, address). Setters tell listeners of the matching field only on a change.
 */
public class CustodyInfo extends DataSource {
    public final String accountNo;
    public final ValueMap name = new ValueMap();
    public String mobile = "";
    public String phone1 = "";
    public String phone2 = "";
    public Date dob = null;
    /** Gender code as the message handler maps it (0 unknown). */
    public int gender = 0;
    public String idNo = "";
    public String address = "";

    public CustodyInfo(String accountNo) {
        // A null account number is stored as an empty string, so accountNo is never null.
        this.accountNo = accountNo == null ? "" : accountNo;
    }

    public final void setName(Object language, String value) {
        String v = value == null ? "" : value;
        // A null from this lookup never equals v, so the first value set for a language is stored
        // and notified, even an empty one.
        if (!v.equals(this.name.get(language, null))) {
            this.name.put(language, v);
            notifyChanged(QuoteField.ClientName);
        }
    }

    public final void setMobile(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.mobile)) {
            this.mobile = v;
            notifyChanged(QuoteField.MobileNum);
        }
    }

    public final void setPhone1(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.phone1)) {
            this.phone1 = v;
            notifyChanged(QuoteField.HomeNum);
        }
    }

    public final void setPhone2(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.phone2)) {
            this.phone2 = v;
            notifyChanged(QuoteField.FaxNum);
        }
    }

    public final void setDob(Date value) {
        // Null-safe comparison: clearing a date that is already null notifies nothing, and a null
        // replacing a set date counts as a change. Two Dates with the same millisecond time count
        // as equal.
        if (value == null ? this.dob != null : !value.equals(this.dob)) {
            this.dob = value;
            notifyChanged(QuoteField.BirthDate);
        }
    }

    public final void setIdNo(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.idNo)) {
            this.idNo = v;
            notifyChanged(QuoteField.DocumentID);
        }
    }

    public final void setAddress(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.address)) {
            this.address = v;
            notifyChanged(QuoteField.Address1);
        }
    }
}
