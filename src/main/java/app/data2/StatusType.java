package app.data2;

/**
 * The trade history's order status filter: all orders, or one group of statuses. Its order is the one the status labels
 * (TradeHistoryFragment.updateStatusLabels) switch on by ordinal.
 */
public enum StatusType {
    All, PFilled, Queued, Completed, Rejected, Processing, Expired, PApproval, Cancelled, NewOrder
}
