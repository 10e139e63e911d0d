package layout;

import app.data2.DeviceType;
import app.data2.DisplayMode;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.mapping.CellViewCtrl;

/**
 * The layout of the workspace's main popup: one page showing one screen (screenType in viewMode)
 * over the workspace, scale of the screen's size each way, under a title.
 */
public final class PrimaryLayout extends CellGridLayout {
    public float scale = 1.0f;
    public ScreenType screenType = ScreenType.None;
    public ViewMode viewMode = ViewMode.None;
    public String title = null;

    @Override
    public int[] rows() {
        return new int[] {1};
    }

    @Override
    public DeviceType cellType(int pos) {
        return DeviceType.Popover;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.Popover;
    }

    /** The page opens on this layout's screen. */
    @Override
    public CellViewCtrl newPage(int pos) {
        CellViewCtrl page = super.newPage(pos);
        page.defaultKind = this.screenType;
        page.defaultSubKind = this.viewMode;
        // The popup opens on what it is titled with (a symbol, a story).
        page.cellSymbol = this.title;
        return page;
    }
}
