package app.pager;

import android.view.View;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.WorkspaceFragment;
import java.util.Date;
import portfolio.PositionListener;

/**
 * Ticket screen's callbacks from the panels it holds: a tapped holding (see PositionListener),
 * child screen and panel changes, visibility, the chosen date and the session. Callbacks no one
 * needs do nothing.
 */
public interface ContentListener extends PositionListener {

    default void onChildChanged(WorkspaceFragment fragment) {
    }

    default void adjustWidth(View position, int width) {
    }

    default void onVisibility(boolean isVisible) {
    }

    default void onCleared() {
    }

    /** The content (page) was closed. */
    default void onClosed() {
    }

    default void onReady2() {
    }

    default void onChecked(Boolean isChecked) {
    }

    default void onEnabled(Boolean isEnabled) {
    }

    default void onDate(Date date, boolean b) {
    }

    default void onSessionChanged(ScreenType screenType, ViewMode viewMode, String account) {
    }
}
