package fix.message;

/** The FIX tags (Formatter) as the client info screen spells them. */
public final class FixTag {
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;

    private FixTag() {
    }
}
