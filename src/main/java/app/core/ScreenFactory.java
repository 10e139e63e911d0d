/*
 * createScreen turns a ScreenType and ViewMode into a new screen. It rejects a null or None type,
 * replaces a null mode with None, reads the workspace and MX flags from AppConfig and the Vietnam
 * flag from DialogListener, and lets build map these inputs to a class name. make then creates
 * that class reflectively through its no-argument constructor, and a WorkspaceFragment result is
 * given the type and normalized mode. Every instance method passes through to createScreen, so the
 * flags are read afresh on each call and the factory keeps no state of its own.
 */
package app.core;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.WorkspaceFragment;
import app.settings2.AppConfig;
import app.ui6.DialogListener;

/**
 * Builds the screen fragment for a ScreenType and ViewMode. The phone shells (MX and TC) and the
 * workspace shell use different classes for many types; MX and TC differ for the quote page.
 * The new fragment gets its type and mode as mainType/subType; null means "no such screen".
 * Screens are made by class name, so the factory (and the Application that holds it) doesn't tie
 * every screen class into the start; a screen class that isn't there is "no such screen".
 */
public class ScreenFactory {

    /** Static form used where no factory object is at hand. */
    public static DialogListener createScreen(ScreenType type, ViewMode mode, boolean embedded) {
        // A None type returns before AppConfig is read, so no screen class is looked up for it.
        if (type == null || type == ScreenType.None) {
            return null;
        }
        // Once normalized, the mode never reaches build's comparisons or the stored subType as
        // null; a null mode picks each type's default branch.
        ViewMode m = mode == null ? ViewMode.None : mode;
        AppConfig cfg = AppConfig.getInstance();
        // The three flags are read on every call, so a change to AppConfig or to the Vietnam
        // switch shows in the next screen built.
        DialogListener f = build(type, m, cfg.isWorkspace(), cfg.mxEnabled, DialogListener.isVietnamMode);
        // Only WorkspaceFragment results get mainType and subType; any other DialogListener, or a
        // null from a failed lookup, is returned as is.
        if (f instanceof WorkspaceFragment) {
            WorkspaceFragment w = (WorkspaceFragment) f;
            w.mainType = type;
            w.subType = m;
        }
        return f;
    }

    /**
     * Picks a class by type first, then by ws (workspace shell), mx or vn where a type has
     * variants; mode matters only for EquityInfo, Ticket and ChangePassword.
     */
    private static DialogListener build(ScreenType type, ViewMode mode, boolean ws, boolean mx, boolean vn) {
        switch (type) {
            case CompL:
                return make("app.home.HomeFragment");
            case Watchlist:
                return ws ? make("app.watchlist.WatchlistFragment") : make("app.quote2.WatchlistFragment");
            case News:
                return make("app.news.NewsHeadlineFragment");
            case NewsStory:
                return ws ? make("app.news2.NewsStoryFragment") : make("app.news.NewsContentFragment");
            case EquityInfo:
                // Here the mode wins over the shell: EquityInfo with ViewMode.US gives the US
                // screen on every shell, and any mode other than US or AH gives the HK screen.
                if (mode == ViewMode.US) {
                    return make("app.equity2.EquityUsFragment");
                }
                if (mode == ViewMode.AH) {
                    return make("equity.ah.EquityAhFragment");
                }
                return make("app.equity.EquityHkFragment");
            case IndexList:
                return make("app.quote.rows.IndexFragment");
            case GreyMkt:
                return make("app.melvetec.MelveTecFragment");
            case GreyMktDetail:
                return make("app.melvetec.MelveTecDetailFragment");
            // Cases without a return fall through, so Futures and FuturesInfo build the same
            // class, as do the other paired cases below.
            case Futures:
            case FuturesInfo:
                return make("app.options.FuturesInfoFragment");
            case OptionsInfo:
                return make("app.options.OptionsFragment");
            case Options:
            case StockOptions:
                return make("options.OptionsFragment");
            case Quote:
            case QuoteIndex:
                // On the workspace shell vn picks the screen and mx is ignored; on the phone
                // shells mx picks it and vn is ignored. Example: ws false and mx true give
                // app.quote3.QuoteFragment.
                if (ws) {
                    return vn ? make("app.dralatra.DralaTraView") : make("app.quote.detail.QuoteHKFragment");
                }
                return mx ? make("app.quote3.QuoteFragment") : make("app.quote.QuoteFragment");
            case Chart:
                return ws ? make("app.ui3.ChartFragment") : make("app.chart.ChartFragment");
            case TLog:
                return ws ? make("app.tlog.TLogFragment") : make("app.quote.QuoteTLogFragment");
            case Fundamental:
                return ws ? make("fundamental.FundamentalFragment") : make("app.browser.BrowserFragment");
            case Ticket:
                // A derivatives, futures or stock-options mode selects the derivatives ticket on
                // every shell before ws is checked.
                if (mode == ViewMode.Derivatives || mode == ViewMode.Futures || mode == ViewMode.StockOpts) {
                    return make("app.ticket.panel.DerivativesTicketFragment");
                }
                return ws ? make("app.quote.list.OrderTicketFragment") : make("app.velnebex.VelneBexFragment");
            case AmendOrder:
                return ws ? make("app.trade.amend.AmendOrderFragment") : make("app.cancelorder.AmendOrderFragment");
            case CancelOrder:
                return ws ? make("app.order.ui.CancelOrderFragment") : make("app.cancelorder.CancelOrderFragment");
            case OrderDetails:
                return ws ? make("app.order.instr.OrderDetailsFragment") : make("app.orderdetail.OrderDetailFragment");
            case Portfolio:
                return make("app.order.ui2.PortfolioFragment");
            case PortfolioEquity:
                return make("app.portfolio3.PortfolioEquityFragment");
            case PortfolioDerivatives:
            case PortfolioStockOptions:
                return make("app.portfolio.PortfolioDerivativesFragment");
            case Orderbook:
                return make("app.order.ui.OrderListFragment");
            case StockHolding:
                return make("app.milavan.HoldingFragment");
            case HistOrderbook:
                return make("tradehistory.TradeHistoryFragment");
            case StockSearch:
                if (ws) {
                    return vn ? make("app.stocksearch2.StockSearchFragment") : make("app.stocksearch.StockSearchFragment");
                }
                return make("app.symbolsearch.SymbolSearchFragment");
            case ChangePassword:
                // The forced change after login belongs to the login base, which uses the
                // workspace page on every shell; the derivatives and stock-options logins' page is
                // the phones' on every shell.
                if (ws && mode != ViewMode.Derivatives && mode != ViewMode.StockOpts || mode == ViewMode.ForceChgPW) {
                    // && binds tighter than ||, so ForceChgPW picks this page even when ws is
                    // false. With ws true and a Derivatives or StockOpts mode, the check falls
                    // through to the phone page below.
                    return make("app.forgotpassword.ChangePasswordFragment");
                }
                return make("app.login2.ChangePasswordFragment");
            case ForgotPassword:
                return ws ? make("app.forgotpassword.ForgotPasswordFragment") : make("app.login2.ForgotPasswordFragment");
            case UserProfile:
                return make("app.profile.UserProfileScreen");
            case EService:
                return make("app.webview2.EserviceFragment");
            case WebBrowser:
                return make("app.browser.BrowserFragment");
            case TextArea:
                return make("app.browser.TextAreaFragment");
            case QuoteMeter:
                return ws ? make("app.settings3.QuoteMeterFragment") : make("ui.quotemeter.QuoteMeterFragment");
            case Infobar:
                return make("app.choice.InfobarFragment");
            case CaldaLio:
                return make("app.caldalio.CaldaLioFragment");
            case CaldaLioDetail:
                return make("app.caldalio.CaldaLioDetailFragment");
            case VelnoTor:
                return make("app.velnotor.VelnoTorFragment");
            case RightSubscription:
                return make("app.rightsub.RightSubscriptionFragment2");
            case RightSubscriptionDetails:
                return make("app.rightsub.RightSubscriptionDetailsFragment");
            case RightSubTicket:
                return make("app.rightsub2.RightSubTicketFragment2");
            case CashTransfer:
                return make("app.cashtransfer.CashTransferFragment");
            case StockTransfer:
                return make("app.stocktransfer.StockTransferFragment2");
            case ClientInfo:
                return make("ui.clientinfo.ClientInfoFragment");
            case CashTrading:
                return make("app.trading.view.CashTradingFragment");
            // Any ScreenType not named above yields null, the same result as a missing class.
            default:
                return null;
        }
    }

    // ---- the call shapes the screens use ------------------------------------------------------
    public DialogListener create(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }

    /** Form used with a navigation id; the screen is built in its plain mode. */
    public DialogListener create(ScreenType type, ScreenId id, boolean embedded) {
        return createScreen(type, ViewMode.None, embedded);
    }

    public DialogListener createFragment(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }

    public DialogListener createFragment(ScreenType type, ViewMode mode) {
        // The same as the three-argument form with embedded set to true.
        return createScreen(type, mode, true);
    }

    public DialogListener createView(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }

    public DialogListener createPanel(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }

    /** A new instance of the named screen class, or null when there is no such class. */
    private static DialogListener make(String className) {
        try {
            // getDeclaredConstructor() needs a no-argument constructor, and the new object must be
            // a DialogListener for the cast to succeed.
            return (DialogListener) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
