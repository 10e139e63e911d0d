package fix.message;

/** The group class as CancelClickListener spells it (see FixField). */
public class FieldSet extends FixField {
    public FieldSet(Enum<?> kind) {
        super(kind);
    }
}
