package app.layout;

import java.util.ArrayList;

import app.model.LayoutInfo;
import app.settings.LayoutConfigHandler;

/**
 * Reads a workspace layout document (the user's LayoutDefault.xml or a bundled default): the
 * layouts, the index of the default layout among them, and the left (primary) and right
 * (secondary) infobar indices. It is valid when it holds at least one layout.
 */
public final class LayoutXmlParser {
    public boolean valid = false;
    public ArrayList<LayoutInfo> items = new ArrayList<>();
    /** Position of the default layout in items, -1 when it is not there. */
    public int selectedIndex = -1;
    public int primaryIndex = 0;
    public int secondaryIndex = 0;

    public LayoutXmlParser() {}

    /** Parses the document; false when it is not a layouts document. */
    public boolean parse(byte[] data) {
        LayoutConfigHandler handler = new LayoutConfigHandler();
        boolean ok = handler.parse(data);
        items = handler.layouts;
        valid = ok && !items.isEmpty();
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == handler.defaultLayoutId) {
                selectedIndex = i;
                break;
            }
        }
        primaryIndex = handler.infoBarLeft;
        secondaryIndex = handler.infoBarRight;
        return ok;
    }
}
