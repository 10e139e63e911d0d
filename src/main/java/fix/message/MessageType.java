package fix.message;

/** The trade message kinds (ItemType) as the rights screen spells them. */
public final class MessageType {
    public static final ItemType QueryRightSub = ItemType.QueryRightSub;

    private MessageType() {
    }
}
