package app.layout;

/** Marker type of the screen-layout constructors of the view holders (passed only as null). */
public final class ScreenLayoutSpec {
    private ScreenLayoutSpec() {
    }
}
