package app.data2;

/**
 * How a workspace screen is shown: in its cell (None), filling the workspace (Full), over the
 * workspace in a popover (Popover), or laid over the cells (Overlay).
 */
public enum DisplayMode {
    None, Full, Popover, Overlay
}
