package app.view;

import android.view.View;

/** A screen part that handles the taps routed to it (by the clicked view). */
public interface ClickHandler {
    void handleClick(View view);
}
