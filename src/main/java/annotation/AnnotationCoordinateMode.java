package annotation;

/**
 * How an annotation's X1/Y1/X2/Y2 are read: as axis data values (Absolute), or as fractions of the
 * surface size on both axes (Relative), on the X axis only (RelativeX) or on the Y axis only
 * (RelativeY).
 */
public enum AnnotationCoordinateMode {
    Absolute,
    Relative,
    RelativeX,
    RelativeY
}
