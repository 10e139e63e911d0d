package fix.message;

/** The FIX tags (Formatter) as the rights screen spells them. */
public final class FieldKey {
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;

    private FieldKey() {
    }
}
