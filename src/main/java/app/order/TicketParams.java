package app.order;

import app.entitlement.Entitlement;

/** What a rights list passes to the rights subscription ticket it opens: the right to subscribe. */
public class TicketParams {
    public Entitlement rightSub = null;
}
