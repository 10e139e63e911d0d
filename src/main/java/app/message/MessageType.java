package app.message;

import fix.message.ItemType;

/** The trade message kinds (ItemType) as the VelneBex ticket spells them. */
public final class MessageType {
    public static final ItemType ConfirmOrder = ItemType.ConfirmOrder;

    private MessageType() {
    }
}
