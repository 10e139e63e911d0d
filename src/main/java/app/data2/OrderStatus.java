package app.data2;

/**
 * Status of an order. PriceColorizer.colorizeOrderStatus and the trade history's order filter
 * switch on ordinal(), so the order is fixed: 1 partially filled, 2-4 completed, 5 and 44
 * cancelled, 6 expired, 7 and 42 pending approval, 11 and 18 processing, 13-17 queued and
 * submitting, 19-23 rejected, 27 and 43 new.
 */
public enum OrderStatus {
    All("All", false),
    PartiallyFilled("Partially Filled", true),
    Completed("Completed", false),
    CompletedBuy("Completed", false),
    CompletedSell("Completed", false),
    Cancel("Cancelled", false),
    EX("Expired", false),
    Waiting("Pending Approval", true),
    OutStanding("Outstanding", true),
    Unknown("Unknown", false),
    Inactive("Inactive", true),
    Processing("Processing", true),
    PendingInactive("Pending Inactive", true),
    Queued("Queued", true),
    QueuingSubmission("Queuing Submission", true),
    PendingSubmission("Pending Submission", true),
    Transmitting("Transmitting", true),
    Sending("Sending", true),
    ParkingNew("Parking New", true),
    RJ("Rejected", false),
    Fail("Failed", false),
    ModifyFail("Modify Failed", true),
    CancelFail("Cancel Failed", true),
    AJ("Approval Rejected", false),
    ParkingModify("Parking Modify", true),
    ParkingCancel("Parking Cancel", true),
    StopInMkt("Stop In Market", true),
    NewOrder("New Order", true),
    FF("Fully Filled", false),
    EJ("Exchange Rejected", false),
    BJ("Broker Rejected", false),
    CA("Cancelled", false),
    Status32("Status 32", false),
    Status33("Status 33", false),
    Status34("Status 34", false),
    Status35("Status 35", false),
    Status36("Status 36", false),
    Status37("Status 37", false),
    Status38("Status 38", false),
    Status39("Status 39", false),
    Status40("Status 40", false),
    Status41("Status 41", false),
    PendingApproval("Pending Approval", true),
    Submitted("New Order", true),
    Cancelled("Cancelled", false),
    Status45("Status 45", false),
    Status46("Status 46", false),
    Status47("Status 47", false),
    Status48("Status 48", false),
    Status49("Status 49", false),
    Status50("Status 50", false),
    Status51("Status 51", false),
    Status52("Status 52", false),
    Status53("Status 53", false),
    Status54("Status 54", false);

    /** Display label. */
    public final String label;
    /** True while the order can still trade (so an old one shows as expired). */
    public final boolean working;

    OrderStatus(String label, boolean working) {
        this.label = label;
        this.working = working;
    }

    public boolean isWorking() {
        return working;
    }

    /** The status named code ("FF", "RJ", "Queued"...), or Unknown. */
    public static OrderStatus fromCode(String code) {
        if (code != null) {
            for (OrderStatus s : values()) {
                if (s.name().equalsIgnoreCase(code.trim())) return s;
            }
        }
        return Unknown;
    }
}
