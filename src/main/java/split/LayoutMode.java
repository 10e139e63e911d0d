package split;

/** How a split layout shows its panels: one panel (Single) or left and right side by side (Double). */
public enum LayoutMode {
    Single,
    Double
}
