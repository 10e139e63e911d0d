package app.account;

/**
 * A client's bank account for cash transfers: the client, the bank (id, branch, account number,
 * name) and whether it is closed. Only a linked account (one with a bank account number) can
 * take transfers without a reference number.
 */
public class CashAccount {
    public final String clientId;
    public String bankId = "";
    public String bankBranch = "";
    public String bankNo = "";
    public String bankName = "";
    public boolean closed = false;

    public CashAccount(String clientId) {
        this.clientId = clientId == null ? "" : clientId;
    }

    public final boolean isLinked() {
        return !this.closed && this.bankNo != null && !this.bankNo.isEmpty();
    }
}
