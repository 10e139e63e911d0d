package navigation;

import app.data2.ScreenId;
import app.menu.MenuListener;

/**
 * A shell that can be told to open a screen by id alone (the retry task, the delegate). The
 * shells name this navigateTo or openScreen (MenuListener's); navigate passes on along those names.
 */
public interface ScreenNavigator extends MenuListener {
    default void navigate(ScreenId screenId) {
        navigateTo(screenId);
    }

    default void navigateTo(ScreenId screenId) {
        openScreen(screenId);
    }
}
