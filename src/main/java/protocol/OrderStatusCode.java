package protocol;

/**
 * Order status codes of the futures / stock options servers ("orderStatus"): the code is the
 * constant's ordinal (1 failed, 26 outstanding, 27 fully filled, 28 cancelled...). The screens'
 * OrderStatus is derived from it by ordinal.
 */
public enum OrderStatusCode {
    Unknown, Failed, CancelFailed, ModifyFailed, Reserved4, NewPending, Reserved6, ModifyPending,
    InactivePending, CancelPending, Sending, Transmitting, Submitted, InactivePending2, Reserved14,
    Reserved15, Reserved16, Reserved17, Reserved18, Reserved19, Reserved20, Reserved21, Reserved22,
    Reserved23, WaitingApproval, Inactive, Outstanding, FullyFilled, Cancelled, CancelledByExchange,
    InactiveByExchange, Expired, StopInMarket, ParkingNew, ParkingModify, ParkingCancel;

    /** The status of code; Unknown for a code out of range (Integer.MIN_VALUE when absent). */
    public static OrderStatusCode fromCode(int code) {
        OrderStatusCode[] all = values();
        return code >= 0 && code < all.length ? all[code] : Unknown;
    }
}
