package fix.message;

/**
 * The kind of a body group in a FixMessage (FixField.group); FixMessage finds groups by it. Written
 * on the wire by name (FixCodec). The other spellings of the kind (GroupType, FieldSetKind,
 * WriterMode, RequestMode) map to it by name.
 */
public enum FieldGroup {
    None,
    DEFAULT,
    ORDER,
    TRADE,
    HOLDING,
    CASH,
    BANK,
    TRANSFER,
    RIGHT,
    CLIENT,
    ORDER_TYPE;

    /** The kind with the same name as the given enum constant, or None. */
    public static FieldGroup of(Enum<?> kind) {
        if (kind == null)
            return None;
        for (FieldGroup g : values())
            if (g.name().equals(kind.name()))
                return g;
        return None;
    }
}
