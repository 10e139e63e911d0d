package app.data2;

/**
 * How a screen is hosted: a full or half cell of the workspace, a popover, an overlay, the
 * drawer, or a phone page. WorkspaceFragment reads the ordinal to pick its title buttons:
 * 0, 3 and 8 show the menu button, 1, 2 and 7 the options button, the others all three.
 */
public enum DeviceType {
    None, Popover, Overlay, Drawer, Full, Half, Quarter, Phone, Dialog
}
