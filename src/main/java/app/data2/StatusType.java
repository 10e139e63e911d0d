package app.data2;

/** The order status filter of the order lists: all orders, or one group of statuses. */
public enum StatusType {
    None, All, Outstanding, Completed, Cancelled, Rejected
}
