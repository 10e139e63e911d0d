package app.cashtransfer;

/** View references of a screen (the CashTransferViews views). */
public final class HeaderHolder extends CashTransferViews {
    public HeaderHolder() {
    }

    public HeaderHolder(Object marker) {
    }

    public HeaderHolder(Object owner, int kind) {
    }
}
