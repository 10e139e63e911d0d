package drawing;

/** Colour and size (px) of chart text such as axis labels; colour -1 is opaque white. */
public final class TextFont {
    public final int color;
    public final float size;

    public TextFont(int color, float size) {
        this.color = color;
        this.size = size;
    }
}
