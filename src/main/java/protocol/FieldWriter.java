package protocol;

import fix.message.FixField;

/** The group class (FixField) as the rights ticket spells it. */
public class FieldWriter extends FixField {
    public FieldWriter(Enum<?> kind) {
        super(kind);
    }
}
