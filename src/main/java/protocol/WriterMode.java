package protocol;

/**
 * The kind of a message body group as the rights ticket names it (same places as
 * fix.message.GroupType; groups are matched to FieldGroup by name).
 */
public enum WriterMode {
    None, DEFAULT, ORDER, TRADE, HOLDING, CASH, BANK, TRANSFER, RIGHT, CLIENT
}
