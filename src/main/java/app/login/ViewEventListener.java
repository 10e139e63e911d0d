package app.login;

import java.util.Date;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.OrderRecord;

/**
 * Screen-level callbacks for visibility, session, login, quote, layout and clock events, plus info
 * messages aimed at a screen type and view mode.
 */
public interface ViewEventListener {
    void onBecomeVisible();

    void onSessionClosed();

    void onVisibilityChanged(boolean isVisible);

    void onQuoteUpdate(ScreenId screenId, OrderRecord alert);

    void onLayoutSelected(BaseQuoteFragment fragment);

    void onLoginComplete();

    void onTimeTick(Date date, boolean instantUpdate);

    void onInfoMessage(ScreenType screenType, ViewMode viewMode,
                       String errorMessage);
}
