package modifiers;

import clipping.ClipMode;

/**
 * Drags a chart's visible X range with the finger. mode says what a drag does, clipMode how the
 * range stops at the data's extents; receiveHandledEvents lets it see touches another handler
 * already took.
 */
public class PanModifier extends InteractionModifier {
    public ChartMode mode = ChartMode.Pan;
    public ClipMode clipMode = ClipMode.None;
    public boolean receiveHandledEvents = false;

    public final void setReceiveHandledEvents(boolean value) {
        this.receiveHandledEvents = value;
    }
}
