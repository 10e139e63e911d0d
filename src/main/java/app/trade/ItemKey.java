/*
 * Identifies a tradebook row by its order, trade and leg ids, and compares and hashes all three so
 * equal keys match in hash-based maps.
 */
package app.trade;

/** The key of a tradebook row: order, trade and (for combination orders) leg ids. */
public class ItemKey {

    public String orderId = "";
    public String tradeId = "";
    public String legId = "";

    public ItemKey() {
    }

    /**
     * Null ids become empty strings, so a key made with null equals one made with empty ids.
     */
    public ItemKey(String orderId, String tradeId, String legId) {
        this.orderId = orderId != null ? orderId : "";
        this.tradeId = tradeId != null ? tradeId : "";
        this.legId = legId != null ? legId : "";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemKey)) return false;
        ItemKey k = (ItemKey) o;
        return k.orderId.equals(orderId) && k.tradeId.equals(tradeId) && k.legId.equals(legId);
    }

    @Override
    public int hashCode() {
        return (orderId.hashCode() * 31 + tradeId.hashCode()) * 31 + legId.hashCode();
    }
}
