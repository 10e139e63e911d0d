package navigation;

import app.data2.ScreenId;

/**
 * A shell that can be told to open a screen by id alone (the retry task, the delegate). The
 * shells name this navigateTo, openScreen or pushScreen; navigate passes on along those names.
 */
public interface ScreenNavigator {
    default void navigate(ScreenId screenId) {
        navigateTo(screenId);
    }

    default void navigateTo(ScreenId screenId) {
        openScreen(screenId);
    }

    default void openScreen(ScreenId screenId) {
    }
}
