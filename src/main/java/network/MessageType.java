package network;

import app.request.RequestType;

/** The G2FF/G2SOF message kinds (RequestType) as SwitchMaps spells them. */
public final class MessageType {
    private MessageType() {
    }

    public static RequestType[] values() {
        return RequestType.values();
    }
}
