/*
 * Setters turn null strings into empty ones and compare with the stored value before writing, so a
 * null clearing an empty field raises no event. Identity rests on the transaction id alone, so two
 * records for one id collapse in hash sets and maps even when their other fields differ.
 */
package trading;

import java.util.Date;

import app.data2.QuoteField;
import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * One cash transfer (deposit, withdrawal or bank transfer) as the trade server reports it. Setters
 * tell listeners of the matching field only when the value changes. Transfers are one per
 * transaction id.
 */
public class CashTransfer extends DataSource {
    /**
     * Final and never null, because equals and hashCode rely on it. A null id becomes empty, so
     * all records built with null ids compare equal.
     */
    public final String transactionId;
    /**
     * NaN marks an amount not yet reported. It has no setter, so writing it directly tells no
     * listener.
     */
    public double amount = Double.NaN;
    public String bankName = "";
    public String fromAccNo = "";
    /**
     * Integer.MIN_VALUE marks an unknown bank id.
     */
    public int bankId = Integer.MIN_VALUE;
    /** Remark per language. */
    public final ValueMap remark = new ValueMap();
    public String transSeqNo = "";
    public Date transDate = null;
    public String transType = "";
    /** 1 unknown, 2 to an account (toAccNo), 3 to a payee (toName). */
    public int transMode = 1;
    public String toAccNo = "";
    public String toName = "";
    /** 1 unknown, 2 pending, 8 deleted, 9 done, 10 failed. */
    public int status = 1;

    public CashTransfer(String transactionId) {
        this.transactionId = transactionId == null ? "" : transactionId;
    }

    public final void setBankName(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.bankName)) {
            this.bankName = v;
            notifyChanged(QuoteField.BankName);
        }
    }

    public final void setRemark(Object language, String value) {
        String v = value == null ? "" : value;
        // Null is the default when the language has no remark yet, so even an empty first value
        // differs. For example, setRemark(lang, null) on a new record stores "" and notifies once.
        String old = this.remark.get(language, null);
        if (!v.equals(old)) {
            this.remark.put(language, v);
            notifyChanged(QuoteField.Remark);
        }
    }

    public final void setTransSeqNo(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.transSeqNo)) {
            this.transSeqNo = v;
            notifyChanged(QuoteField.RefNo);
        }
    }

    public final void setTransDate(Date value) {
        // Null-aware compare: null over null, or an equal date, is skipped. Clearing a set date,
        // or any different date, is stored and notified.
        if (value == null ? this.transDate != null : !value.equals(this.transDate)) {
            this.transDate = value;
            notifyChanged(QuoteField.TransDate);
        }
    }

    public final void setTransType(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.transType)) {
            this.transType = v;
            notifyChanged(QuoteField.TrType);
        }
    }

    public final void setToAccNo(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.toAccNo)) {
            this.toAccNo = v;
            // toAccNo and toName both report under Payee, so a listener cannot tell which of them
            // changed.
            notifyChanged(QuoteField.Payee);
        }
    }

    public final void setToName(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.toName)) {
            this.toName = v;
            notifyChanged(QuoteField.Payee);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equal whenever the ids match, whatever the other fields hold. The instanceof check also
        // rejects null.
        return other instanceof CashTransfer
                && ((CashTransfer) other).transactionId.equals(this.transactionId);
    }

    @Override
    public int hashCode() {
        return this.transactionId.hashCode();
    }
}
