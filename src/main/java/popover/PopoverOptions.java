package popover;

/**
 * How a popover shown at a point is placed against its anchor (configure's options); the
 * placements are PopoverAnchor's constants, null leaves the point as it is.
 */
public interface PopoverOptions {
}
