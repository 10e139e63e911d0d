package app.velnebex;

import android.view.View;

/**
 * The three price/quantity inputs of an equity ticket with the button beside each, enabled and
 * disabled together as the order type allows.
 */
public final class ViewRefs {
    public View firstInput;
    public View firstButton;
    public View secondInput;
    public View secondButton;
    public View thirdInput;
    public View thirdButton;
}
