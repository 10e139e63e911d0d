package v1;

/**
 * One account a transfer can go to: its number, its display name and whether it is one of the
 * client's own (internal) accounts or a linked outside account.
 */
public class AccountItem {
    public final String accountNo;
    public String name = "";
    private final boolean internal;

    public AccountItem(String accountNo, String name, boolean internal) {
        this.accountNo = accountNo == null ? "" : accountNo;
        this.name = name == null ? "" : name;
        this.internal = internal;
    }

    public final boolean isInternal() {
        return this.internal;
    }

    /** Accounts are one per account number and kind. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AccountItem)) {
            return false;
        }
        AccountItem a = (AccountItem) other;
        return a.internal == this.internal && a.accountNo.equals(this.accountNo);
    }

    @Override
    public int hashCode() {
        return this.accountNo.hashCode() * 2 + (this.internal ? 1 : 0);
    }
}
