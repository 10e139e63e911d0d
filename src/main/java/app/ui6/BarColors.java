package app.ui6;

/** A two-colour ratio bar drawn as a view background (see ViewAction). */
public class BarColors extends ViewAction {
    public BarColors(int leftColor, int rightColor, float ratio) {
        super(leftColor, rightColor, ratio);
    }
}
