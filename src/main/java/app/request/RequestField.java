package app.request;

import fix.message.Formatter;

/** The FIX tags (Formatter) as the CaldaLio screen spells them. */
public final class RequestField {
    public static final Formatter CLIENT_ID = Formatter.CLIENT_ID;

    private RequestField() {
    }
}
