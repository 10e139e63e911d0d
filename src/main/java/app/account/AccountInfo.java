package app.account;

/** Facts of a trading account that decide what its ticket shows (an excess equity figure or not). */
public class AccountInfo {
    public final String accountNo;
    public boolean hasExcessEquity = false;

    public AccountInfo(String accountNo) {
        this.accountNo = accountNo == null ? "" : accountNo;
    }
}
