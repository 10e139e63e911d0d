package account;

/** What the logged-in account may trade: securities, and futures (restricted symbols need one of them). */
public class AccountRights {
    public boolean tradeEnabled = false;
    public boolean futuresEnabled = false;
}
