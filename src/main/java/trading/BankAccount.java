package trading;

import app.data2.QuoteField;
import app.ui6.DataSource;

/**
 * A bank account linked to a trading account: the bank's id, name, branch and address, and the
 * account's number and holder name at the bank. Setters tell listeners only on a change.
 */
public class BankAccount extends DataSource {
    /** Trading account the bank account is linked to. */
    public final String clientAccountNo;
    public final String bankId;
    public String bankName = "";
    public String accountName = "";
    public String accountNo = "";
    public String branch = "";
    public String address = "";

    public BankAccount(String clientAccountNo, String bankId) {
        this.clientAccountNo = clientAccountNo == null ? "" : clientAccountNo;
        this.bankId = bankId == null ? "" : bankId;
    }

    public final void setAccountName(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.accountName)) {
            this.accountName = v;
            notifyChanged(QuoteField.ClientName);
        }
    }

    public final void setAccountNo(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.accountNo)) {
            this.accountNo = v;
            notifyChanged(QuoteField.AccountNo);
        }
    }

    public final void setBranch(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.branch)) {
            this.branch = v;
            notifyChanged(QuoteField.BankName);
        }
    }

    public final void setAddress(String value) {
        String v = value == null ? "" : value;
        if (!v.equals(this.address)) {
            this.address = v;
            notifyChanged(QuoteField.Address1);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BankAccount)) {
            return false;
        }
        BankAccount b = (BankAccount) other;
        return b.clientAccountNo.equals(this.clientAccountNo) && b.bankId.equals(this.bankId);
    }

    @Override
    public int hashCode() {
        return this.clientAccountNo.hashCode() * 31 + this.bankId.hashCode();
    }
}
