package app.positions;

/**
 * Key of one derivatives position in the trade store: the account and the product (contract)
 * code. The store looks the holding up by it.
 */
public class PositionKey {
    public final String accountNo;
    public final String productCode;

    public PositionKey(String accountNo, String productCode) {
        this.accountNo = accountNo == null ? "" : accountNo;
        this.productCode = productCode == null ? "" : productCode;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PositionKey)) {
            return false;
        }
        PositionKey p = (PositionKey) other;
        return p.accountNo.equals(this.accountNo) && p.productCode.equals(this.productCode);
    }

    @Override
    public int hashCode() {
        return this.accountNo.hashCode() * 31 + this.productCode.hashCode();
    }
}
