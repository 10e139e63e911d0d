package fix.message;

/** Group kind as the trade screens spell it; maps to FieldGroup by name (FieldGroup.of). */
public enum GroupType {
    None, DEFAULT, ORDER, TRADE, HOLDING, CASH, BANK, TRANSFER, RIGHT, CLIENT;

    public FieldGroup toFieldGroup() {
        return FieldGroup.of(this);
    }
}
