package welcome;

import android.view.View;

/** The button areas of a welcome page. */
public final class WelcomeViews {
    public View firstButtonLayout;
    public View secondButtonLayout;
    public View thirdButtonLayout;
}
