package common;

/** Directions in a chart's plane: along X, along Y, or both (drag and resize limits, axes). */
public enum Direction2D {
    XDirection, YDirection, XyDirection
}
