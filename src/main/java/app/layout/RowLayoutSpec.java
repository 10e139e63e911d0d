package app.layout;

/** Marker type of the row-layout constructors of the view holders (passed only as null). */
public final class RowLayoutSpec {
    private RowLayoutSpec() {
    }
}
