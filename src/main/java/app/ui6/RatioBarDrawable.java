package app.ui6;

/** A two-colour ratio bar drawn as a view background (see ViewAction). */
public class RatioBarDrawable extends ViewAction {
    public RatioBarDrawable(int leftColor, int rightColor, float ratio) {
        super(leftColor, rightColor, ratio);
    }
}
