package app.request;

import app.entitlement.Entitlement;
import app.push.PushMessage;

/** Tells a rights screen that an entitlement (a right to subscribe) was loaded or changed. */
public class EntitlementEvent extends PushMessage {
    public final Entitlement entitlement;

    public EntitlementEvent(Entitlement entitlement) {
        this.entitlement = entitlement;
    }
}
