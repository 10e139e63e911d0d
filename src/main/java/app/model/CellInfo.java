package app.model;

import app.data2.DeviceType;
import app.data2.ScreenType;
import app.data2.ViewMode;

/**
 * One cell of a workspace layout read from the layout XML: its id and size kind, the screen it
 * shows with the view mode, the symbol it opens, and the cell index and symbol values.
 */
public class CellInfo {
    public final int id;
    public final DeviceType kind;
    public ScreenType screenType = ScreenType.None;
    public ViewMode viewMode = ViewMode.None;
    public String symbol;
    public String cellIndex;
    public String cellSymbol;

    public CellInfo(int id, DeviceType kind) {
        this.id = id;
        this.kind = kind;
    }
}
