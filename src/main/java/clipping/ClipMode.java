package clipping;

/** How panning or zooming stops at the data's extents. */
public enum ClipMode {
    None, StretchAtExtents, ClipAtMin, ClipAtMax, ClipAtExtents
}
