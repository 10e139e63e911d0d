package order;

/** A pushed change of one order: its number, the account and the new status text. */
public class OrderUpdate {
    public final String orderNo;
    public final String accountNo;
    public String status = "";

    public OrderUpdate(String orderNo, String accountNo) {
        this.orderNo = orderNo == null ? "" : orderNo;
        this.accountNo = accountNo == null ? "" : accountNo;
    }
}
