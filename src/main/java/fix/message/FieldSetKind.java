package fix.message;

/**
 * The kind of a message body group as cancel requests name it (same places as GroupType; groups
 * are matched to FieldGroup by name).
 */
public enum FieldSetKind {
    None, DEFAULT, ORDER, TRADE, HOLDING, CASH, BANK, TRANSFER, RIGHT, CLIENT
}
