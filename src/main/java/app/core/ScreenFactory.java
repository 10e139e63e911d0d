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
 */
public class ScreenFactory {

    /** Static form used where no factory object is at hand. */
    public static DialogListener createScreen(ScreenType type, ViewMode mode, boolean embedded) {
        if (type == null || type == ScreenType.None) {
            return null;
        }
        ViewMode m = mode == null ? ViewMode.None : mode;
        AppConfig cfg = AppConfig.getInstance();
        DialogListener f = build(type, m, cfg.isWorkspace(), cfg.mxEnabled, DialogListener.isVietnamMode);
        if (f instanceof WorkspaceFragment) {
            WorkspaceFragment w = (WorkspaceFragment) f;
            w.mainType = type;
            w.subType = m;
        }
        return f;
    }

    private static DialogListener build(ScreenType type, ViewMode mode, boolean ws, boolean mx, boolean vn) {
        switch (type) {
            case CompL:
                return new app.home.HomeFragment();
            case Watchlist:
                return ws ? new app.watchlist.WatchlistFragment() : new app.quote2.WatchlistFragment();
            case News:
                return new app.news.NewsHeadlineFragment();
            case NewsStory:
                return ws ? new app.news2.NewsStoryFragment() : new app.news.NewsContentFragment();
            case EquityInfo:
                if (mode == ViewMode.US) {
                    return new app.equity2.EquityUsFragment();
                }
                if (mode == ViewMode.AH) {
                    return new equity.ah.EquityAhFragment();
                }
                return new app.equity.EquityHkFragment();
            case IndexList:
                return new app.quote.rows.IndexFragment();
            case GreyMkt:
                return new app.melvetec.MelveTecFragment();
            case GreyMktDetail:
                return new app.melvetec.MelveTecDetailFragment();
            case Futures:
            case FuturesInfo:
                return new app.options.FuturesInfoFragment();
            case OptionsInfo:
                return new app.options.OptionsFragment();
            case Options:
            case StockOptions:
                return new options.OptionsFragment();
            case Quote:
            case QuoteIndex:
                if (ws) {
                    return vn ? new app.dralatra.DralaTraView() : new app.quote.detail.QuoteHKFragment();
                }
                return mx ? new app.quote3.QuoteFragment() : new app.quote.QuoteFragment();
            case Chart:
                return ws ? new app.ui3.ChartFragment() : new app.chart.ChartFragment();
            case TLog:
                return ws ? new app.tlog.TLogFragment() : new app.quote.QuoteTLogFragment();
            case Fundamental:
                return new fundamental.FundamentalFragment();
            case Ticket:
                if (mode == ViewMode.Derivatives || mode == ViewMode.Futures || mode == ViewMode.StockOpts) {
                    return new app.ticket.panel.DerivativesTicketFragment();
                }
                return ws ? new app.quote.list.OrderTicketFragment() : new app.velnebex.VelneBexFragment();
            case AmendOrder:
                return ws ? new app.trade.amend.AmendOrderFragment() : new app.cancelorder.AmendOrderFragment();
            case CancelOrder:
                return ws ? new app.order.ui.CancelOrderFragment() : new app.cancelorder.CancelOrderFragment();
            case OrderDetails:
                return ws ? new app.order.instr.OrderDetailsFragment() : new app.orderdetail.OrderDetailFragment();
            case Portfolio:
                return new app.order.ui2.PortfolioFragment();
            case PortfolioEquity:
                return new app.portfolio3.PortfolioEquityFragment();
            case PortfolioDerivatives:
            case PortfolioStockOptions:
                return new app.portfolio.PortfolioDerivativesFragment();
            case HistOrderbook:
                return new tradehistory.TradeHistoryFragment();
            case StockSearch:
                if (ws) {
                    return vn ? new app.stocksearch2.StockSearchFragment() : new app.stocksearch.StockSearchFragment();
                }
                return new app.symbolsearch.SymbolSearchFragment();
            case ChangePassword:
                // The forced change after login belongs to the login base, which uses the
                // workspace page on every shell.
                if (ws || mode == ViewMode.ForceChgPW) {
                    return new app.forgotpassword.ChangePasswordFragment();
                }
                return new app.login2.ChangePasswordFragment();
            case ForgotPassword:
                return ws ? new app.forgotpassword.ForgotPasswordFragment() : new app.login2.ForgotPasswordFragment();
            case UserProfile:
                return new app.profile.UserProfileScreen();
            case EService:
                return new app.webview2.EserviceFragment();
            case WebBrowser:
                return new app.browser.BrowserFragment();
            case TextArea:
                return new app.browser.TextAreaFragment();
            case QuoteMeter:
                return ws ? new app.settings3.QuoteMeterFragment() : new ui.quotemeter.QuoteMeterFragment();
            case Infobar:
                return new app.choice.InfobarFragment();
            case CaldaLio:
                return new app.caldalio.CaldaLioFragment();
            case CaldaLioDetail:
                return new app.caldalio.CaldaLioDetailFragment();
            case VelnoTor:
                return new app.velnotor.VelnoTorFragment();
            case RightSubscription:
                return new app.rightsub.RightSubscriptionFragment2();
            case RightSubscriptionDetails:
                return new app.rightsub.RightSubscriptionDetailsFragment();
            case RightSubTicket:
                return new app.rightsub2.RightSubTicketFragment2();
            case CashTransfer:
                return new app.cashtransfer.CashTransferFragment();
            case StockTransfer:
                return new app.stocktransfer.StockTransferFragment2();
            case ClientInfo:
                return new ui.clientinfo.ClientInfoFragment();
            case CashTrading:
                return new app.trading.view.CashTradingFragment();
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
        return createScreen(type, mode, true);
    }

    public DialogListener createView(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }

    public DialogListener createPanel(ScreenType type, ViewMode mode, boolean embedded) {
        return createScreen(type, mode, embedded);
    }
}
