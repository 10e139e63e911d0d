package protocol;

import fix.message.FixField;

/** The group class (FixField) as the transfer and rights screens spell it. */
public class FieldGroup extends FixField {
    public FieldGroup(Enum<?> kind) {
        super(kind);
    }
}
