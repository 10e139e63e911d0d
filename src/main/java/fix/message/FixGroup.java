package fix.message;

/** The group class as the trade screens spell it (see FixField). */
public class FixGroup extends FixField {
    public FixGroup(Enum<?> kind) {
        super(kind);
    }
}
