package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data2.ScreenType;
import app.data2.ViewMode;
import app.res.AppContext;
import app.settings2.AppConfig;
import app.ui6.DialogListener;

/** The screen factory the Application holds picks each screen's class by type, mode and shell. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFactoryTest {

    private static Class<?> made(String shell, ScreenType type, ViewMode mode) {
        AppConfig.getInstance().setShell(shell);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DialogListener f = app.screenFactory.create(type, mode, true);
        return f == null ? null : f.getClass();
    }

    @Test
    public void phoneShellsShareScreensButTheQuotePage() {
        assertEquals(app.home.HomeFragment.class, made("TC", ScreenType.CompL, ViewMode.None));
        assertEquals(app.quote2.WatchlistFragment.class, made("TC", ScreenType.Watchlist, ViewMode.Compact));
        assertEquals(app.quote.QuoteFragment.class, made("TC", ScreenType.Quote, ViewMode.None));
        assertEquals(app.quote3.QuoteFragment.class, made("MX", ScreenType.Quote, ViewMode.None));
        assertEquals(app.velnebex.VelneBexFragment.class, made("MX", ScreenType.Ticket, ViewMode.Equity));
        assertEquals(app.ticket.panel.DerivativesTicketFragment.class, made("MX", ScreenType.Ticket, ViewMode.Derivatives));
    }

    @Test
    public void viewModePicksTheMarketPage() {
        assertEquals(app.equity.EquityHkFragment.class, made("TC", ScreenType.EquityInfo, ViewMode.HK));
        assertEquals(app.equity2.EquityUsFragment.class, made("TC", ScreenType.EquityInfo, ViewMode.US));
        assertEquals(equity.ah.EquityAhFragment.class, made("TC", ScreenType.EquityInfo, ViewMode.AH));
    }

    @Test
    public void workspaceShellHasItsOwnScreens() {
        assertEquals(app.watchlist.WatchlistFragment.class, made("WS", ScreenType.Watchlist, ViewMode.None));
        assertEquals(app.quote.list.OrderTicketFragment.class, made("WS", ScreenType.Ticket, ViewMode.Equity));
        assertEquals(app.trade.amend.AmendOrderFragment.class, made("WS", ScreenType.AmendOrder, ViewMode.Equity));
    }
}
