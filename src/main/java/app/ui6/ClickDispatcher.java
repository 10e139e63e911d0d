/*
 * Routes clicks from many screens through one listener: the action code given at construction
 * picks a switch branch, and target is cast to the class that branch expects, so a mismatched pair
 * fails with a ClassCastException only when the click happens. Codes 0 to 28 have their own
 * branches, and any other code falls to the default, which treats target as a
 * SwitchSettingsFragment. Each branch works only with the target, the clicked view and a few
 * static helpers. Some branches post runnables, some show popups, and case 8 builds and dispatches
 * order amend requests.
 */
package app.ui6;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.biometric.ConfirmOkListener;

import app.cancelorder.AmendOrderFragment;
import app.alert.AlertHelper;
import app.config.ServerConfig;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.ProductType;
import app.data2.ScreenId;
import app.data2.SearchType;
import app.equity3.StockOptsFragment;
import fundamental.FundamentalFragment;
import app.lang.Language;
import app.login.BottomAreaFragment;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.request.QuoteBatch;
import app.model.OrderData;
import app.news.NewsHeadlineFragment;
import app.order.OrderDraft;
import app.order.SearchParams;
import app.pager.PagerView;
import app.popup.PopupDirection;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.QuoteFragment;
import app.quote.detail.QuoteHKFragment;
import app.quote.view.ChartSettingView;
import app.quote.view.OrderBookSettingView;
import app.quotes.list.QuoteSearchActivity;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings3.SecuritySettingsFragment;
import app.settings3.SettingsViews;
import app.settings3.SwitchSettingsFragment;
import app.settings3.ThemeSettingsFragment;
import app.text.FormatType;
import app.text.OrderRequestBuilder;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.tlog.TLogFragment;
import app.trade.order.DialogScreen;
import app.albetia.LoginBaseFragment;
import app.login.LoginFragment;
import app.albetia.AlbeTiaHkFragment;
import app.trading.view.CashTradingFragment;
import app.ui3.ChartFragment;
import app.ui4.RunnableDispatcher;
import app.ui4.TaskRunnable;
import app.values.ValueMap;
import app.watchlist.WatchlistFragment;
import app.widgets.NumPadView2;
import app.widgets.PriceInputView;
import app.widgets.WebPageView;
import fix.message.FixMessage;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.Locale;

public final class ClickDispatcher implements View.OnClickListener 
{
	/**
	 * Selects the branch run by onClick and is fixed for the listener's life.
	 */
	public final int action;
	/**
	 * The object the chosen branch casts and acts on; its runtime class must match what the branch
	 * for action expects.
	 */
	public final Object target;
	
	public ClickDispatcher(int action, Object target) 
	{
		super();
		this.action = action;
		this.target = target;
	}
	
	@Override
	public final void onClick(final View view) 
	{
		final Object me = this.target;
		
		switch(action) 
		{
		case 0: {
            // Clears the field, then passes the field's identifier to its listener if one is set.
            final CustEditText _this = (CustEditText) me;
            _this.setText(""); //$NON-NLS-1$
            if (_this.listener != null) {
                _this.listener.onTextCleared(_this.identifier);
            }
            return; // void
        }
            
        case 1:
            final CustTableBaseView customTableBaseView = (CustTableBaseView) me;
            ((CustListView) customTableBaseView.views.a).post(new RunnableDispatcher(2, new app.listview.TableViewRef(customTableBaseView)));
            return; // void
            
        case 2:
            final SplashBaseActivity splashBaseActivity = (SplashBaseActivity) me;
            splashBaseActivity.dismissSplash();
            return; // void

        case 3:
            final StockOptsFragment stockOptsFragment = (StockOptsFragment) me;
            stockOptsFragment.updateWatchState(false, true);
            return; // void

        case 4: {
            final NewsHeadlineFragment newsHeadlineFragment = (NewsHeadlineFragment) me;
            
            // open the stock search for equities
            final SearchParams searchParams = new SearchParams();
            searchParams.searchType = SearchType.StockSearch;
            searchParams.productType = ProductType.Equity;
            searchParams.callback = newsHeadlineFragment;
            newsHeadlineFragment.showScreen(ScreenId.StockSearch, searchParams);
            return; // void
        }

        case 5:
        	final QuoteFragment quoteFragment = (QuoteFragment) me;
            quoteFragment.addToWatch();
            return; // void

        case 6:
        	final PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) me;
            
            final PagerView pager = (PagerView) portfolioDerivativesFragment.views.viewPager;
			// Moves the pager to its second page (index 1); without a pager the click does
			// nothing.
			if (pager != null)
				pager.setCurrentItem(1);
			return;
        	
        case 7: {
        	final DerivativesTicketFragment derivativesTicketFragment = (DerivativesTicketFragment) me;
        	
        	// open the stock search for stock options or derivatives
        	final SearchParams searchParams = new SearchParams();
        	searchParams.searchType = SearchType.StockSearch;
        	// Stock options take precedence: only when isStockOptions() is false does the search
        	// use Derivatives.
        	searchParams.productType = derivativesTicketFragment.isStockOptions() ? ProductType.StockOpts : ProductType.Derivatives;
        	searchParams.callback = derivativesTicketFragment;
        	derivativesTicketFragment.showScreen(ScreenId.StockSearch, searchParams);
        	return; // void
        }

        case 8: {
            final AmendOrderFragment amendOrderFragment = (AmendOrderFragment) me;
            
        	// Confirm is enabled before the request is built and disabled again at the end, except
        	// when the non-derivatives path actually sends an order.
        	amendOrderFragment.setConfirmEnabled(true);
        	
            if (amendOrderFragment.isDerivatives() || amendOrderFragment.isStockOptions()) {
                final OrderData order  = amendOrderFragment.order;
            	if (order != null) {
            		// The entered price is scaled by the order's priceScale; for example price1
            		// 12.5 with priceScale 100 gives 1250.0.
            		final double priceValue = amendOrderFragment.price1 * order.priceScale;
                    
                    final QuoteBatch  batch = g_2.amendOrderRequest(order.orderId, order.contractCode, priceValue, amendOrderFragment.qty, order.seriesCode, null);
                    if (batch != null) {
                        // This draft carries only the order id and account number; the other path
                        // also copies the status text.
                        final OrderDraft draft = new OrderDraft(amendOrderFragment.order.orderId);
                		draft.accountNo = amendOrderFragment.order.accountNo;
                		amendOrderFragment.dispatchRequest(batch, draft);
                    }
            	}
            }
            else {
            	boolean amendOrder = false;
            	final OrderData order = amendOrderFragment.order;
            	if (order != null) {
            		final double stockPrice = amendOrderFragment.price1 * order.priceScale;
            		
					// The stock amend scales the price the same way and passes the quantity, with
					// false and two nulls as fixed arguments.
					final FixMessage  fixMsg1 = OrderRequestBuilder.buildAmend(order.orderId, order.accountNo, stockPrice, 
                							amendOrderFragment.qty, false, null, null);
                	if (fixMsg1 != null) {
						final OrderDraft draft = new OrderDraft(amendOrderFragment.order.orderId);
                		draft.accountNo = amendOrderFragment.order.accountNo;
                		draft.statusText = amendOrderFragment.order.statusText;
                		amendOrderFragment.dispatchFeedRequest(fixMsg1, draft);
                		amendOrder = true;
                	}
            	}
            	if (amendOrder) {
            		// the order was sent, the confirm button stays enabled
            		return;
            	}
            }
            
            // Reached after the derivatives path whether or not it sent, and after the stock path
            // when order is null or buildAmend returned null, so confirm ends disabled in all
            // those cases.
            amendOrderFragment.setConfirmEnabled(false);
            
            return; // void
        }
            
        case 9:
            final PortfolioEquityFragment portfolioEquityFragment = (PortfolioEquityFragment) me;
            
            // toggle between full and abbreviated (K/M/B/T) amounts
            final FormatType marketValueFormat = portfolioEquityFragment.cashFormat;
            final FormatType marketValueFormat2 = FormatType.FormatCashAmount;
            // Each format flips on its own: FormatCashAmount becomes FormatCashAmtKMBT, and any
            // other value, KMBT included, goes back to FormatCashAmount; profit works the same
            // way.
            if (marketValueFormat == marketValueFormat2) {
                portfolioEquityFragment.cashFormat = FormatType.FormatCashAmtKMBT;
            }
            else {
                portfolioEquityFragment.cashFormat = marketValueFormat2;
            }
            
            final FormatType profitFormat = portfolioEquityFragment.profitFormat;
            final FormatType profitFormat2 = FormatType.FormatProfit;
            if (profitFormat == profitFormat2) {
                portfolioEquityFragment.profitFormat = FormatType.FormatProfitKMBT;
            }
            else {
                portfolioEquityFragment.profitFormat = profitFormat2;
            }
            
            // Both views are redrawn after the formats change, so the stock detail and the
            // portfolio show the same style.
            portfolioEquityFragment.refreshStockDetail();
            
            portfolioEquityFragment.refreshPortfolio();
            
            return; // void

        case 10:
        	NumPadView.onKeyClicked((NumPadView) me, view);
        	return; // void
            
        case 11: {
              final PricePadView mypricePadView = (PricePadView) me;
              final int id = view.getId();
              if (id == ViewIds.btn_Confirm) {
                  // The listener must be a PriceInputView. If priceText does not parse, or is
                  // null, the confirmed price is 0.0 rather than an error.
                  // Nothing typed confirms the price shown (pendingInput).
                  if (mypricePadView.listener != null) {
                      double price = 0.0;
                      final String priceValue = mypricePadView.input.isEmpty() ? mypricePadView.pendingInput : mypricePadView.input;
                      try {
                          price = Double.parseDouble(priceValue);
                      } catch (Exception ex) {
                          // do nothing
                      }
                      ((PriceInputView) mypricePadView.listener).onPriceConfirmed(price);
                  }
              }
              else if (id == ViewIds.btn_Cancel) {
                  // Cancel tells the PriceInputView listener without passing any price.
                  if (mypricePadView.listener != null) {
                      final String linedBairValue = mypricePadView.pendingInput;
                      try {
                          Double.parseDouble(linedBairValue);
                      } catch (Exception ex2) {
                          // do nothing
                      }
                      ((PriceInputView) mypricePadView.listener).onPriceCancelled();
                  }
              }
              
              // Clicks whose id is neither Confirm nor Cancel have no effect in this branch.
              return;
        	}
        	
        case 12:
        	StockPadView.dispatchKeyClick((StockPadView) me, view);
        	return; // void
        
        case 13: {
        		final ChartSettingView csv = (ChartSettingView) me;
        		
        		ChartFragment cf = csv.chartSettings;
        		if (cf != null) {
        			// The keypad is created once per ChartFragment and reused afterwards; its host
        			// is set to that fragment only at creation.
        			if (cf.keypadPanel == null) {
            			cf.keypadPanel = new NumPadView2(cf.activity);
            			cf.keypadPanel.host = cf;
            		}
        			// The clicked view's tag must be a String or null, because it is cast and used
        			// as the keypad title.
        			final String title = (String) view.getTag();
            		// Every open resets the value to 0 and sets decimal mode 1 before refreshing,
            		// so earlier input is not carried over.
            		cf.keypadPanel.setValue(0);
            		cf.keypadPanel.decimalMode = 1;
            		cf.keypadPanel.title = title;
            		cf.keypadPanel.refreshDisplay();
            		// Shown as a 360 by 350 popup to the right of the clicked view.
            		cf.showPopup(360, 350, cf.keypadPanel, view, PopupDirection.Right);
        		}
        	}
        	return; //
        
        case 14: {
        		final OrderBookSettingView obsv = (OrderBookSettingView) me;
        		
        		final DialogScreen ds = obsv.bookData;
        		// Without a DialogScreen the click is ignored; otherwise the clicked view is
        		// passed on so the screen can tell which setting was tapped.
        		if (ds != null) {
                	ds.onSettingClicked(view);
        		}
        		
        		return; //
        	}

        case 15: {
	        	final BottomAreaFragment baf = (BottomAreaFragment) me;
	        	// mainPage, app and screenFactory must all be set, and the factory must return a
	        	// screen, or nothing opens.
	        	if (baf.mainPage != null && baf.app != null && baf.app.screenFactory != null) {
	        		// The order book opens as a popover over the workspace, by the tapped button.
	        		final app.ui6.DialogListener screen = baf.app.screenFactory.create(app.data2.ScreenType.Orderbook, app.data2.ViewMode.None, false);
	        		if (screen != null) {
	        			baf.mainPage.showPopover(0, 0, view, screen, null, true);
	        		}
	        	}
        	}
        	return; // void
        
        case 16:
        	final CashTradingFragment cashTradingFragment = (CashTradingFragment) me;
        	// A click while a refresh is running is ignored, so refreshes never overlap from this
        	// button.
        	if (!cashTradingFragment.refreshing) {
        		cashTradingFragment.refresh(true);
        	}
        	return;

        case 17: 
        	ChartFragment.selectRange((ChartFragment) me, view);
        	return; // void
        	
        case 18: {
            final FundamentalFragment thisInstance = (FundamentalFragment) me;
            
            final Language language = thisInstance.config.language;
            final ValueMap urls = thisInstance.fundamentalData.urls;
            // url stays empty when urls has no values; the page opens only if the url check on the
            // next line passes and hostActivity is set.
            String url = ""; //$NON-NLS-1$
            if (urls.hasValues()) {
            	url = urls.get(language);
            }
            if (f_2.isNullOrEmpty(url) == false 
            		&& thisInstance.hostActivity != null) {
            	// A new WebPageView is made on each click and replaces the one held in webPage.
            	thisInstance.webPage = new WebPageView(thisInstance.hostActivity);
            	thisInstance.webPage.loadUrl(url);
            	// Shown as an 840 by 560 popup below the clicked view.
            	thisInstance.showPopup(840, 560, thisInstance.webPage, view, PopupDirection.Down);
            }
        	}
        	return;
        
        case 19:
            // nothing to do for this target
            return; // void

        case 20: {
        	final QuoteHKFragment qhkFragment = (QuoteHKFragment) me;
            
            // Only clicks on a Button act; another view, a null quote or a code that fails
            // isValidCode does nothing.
            if (view instanceof Button) {
            	String stockCode = null;
            	final Quote2 quote = qhkFragment.quote;
            	if (quote != null)
    		        stockCode = quote.stockCode;
    	        if (UiUtil.isValidCode(stockCode)) {
    		        qhkFragment.openStock(stockCode, false);
    	        }    
            }
        	}
        	return; // void

        case 21: {
        		TLogFragment.onBidAskClick((TLogFragment) me, view);
        	}
        	return;
        
        case 22: {
        		final QuoteSearchActivity thisInstance = (QuoteSearchActivity) me;
        		
        		// Both the selector and the dialog must exist, otherwise the click is ignored.
        		if (thisInstance.marketSelector != null && thisInstance.marketDialog != null) {
	        		String mktCodes = ""; //$NON-NLS-1$
	                final DataSource current = DataSource.None;
	                final int getMrkIds = 2;	        		
    	        	// Joins the market codes using DataSource.None and mode 2, and preselects that
    	        	// string in the selector before the dialog is shown.
    	        	mktCodes = UiUtil.joinMarketCodes(thisInstance.markets, current, getMrkIds);
                    thisInstance.marketSelector.setSelectedItems(mktCodes);                    
                    thisInstance.marketDialog.show();
        		}
        	}
        	return;
        
        case 23: {
        	final WatchlistFragment watchListView = (WatchlistFragment) me;
            // Only the counts are compared, so the confirm appears when auto refresh is on and the
            // number of checked symbols equals the list size; ConfirmOkListener with code 1
            // handles the OK, and otherwise the edits are saved at once.
            if (WorkspaceFragment.sAutoRefresh && 
            		watchListView.checkedSymbols.size() == watchListView.activeWatchlist.items.size()) {
            	// every symbol is checked: ask before clearing the list
            	ConfirmOkListener action = new ConfirmOkListener(1, watchListView);
            	AlertHelper.showConfirm("" , UiUtil.getString(StringIds.MSG_CLEAR_MYQUOTE), action);
            }
            else {
            	watchListView.saveEdits();
            }
            return; // void
        }
            
        case 24: {
        	final LoginFragment loginFragment = (LoginFragment) me;
            
            // When f_2.isNullOrEmpty(domainUrl) is true, nothing is appended and openUrl receives an empty
            // string.
            final StringBuilder sb = new StringBuilder();
            // Builds a logon-info address over plain http from the domain host, then appends a
            // lang parameter and a bundleType parameter.
            final String domainUrl = loginFragment.loginDomain.host;
            if (f_2.isNullOrEmpty(domainUrl) == false) {
            	// Locale.US keeps the formatted digits plain ASCII whatever the device locale.
            	final Locale en = Locale.US;
                sb.append(String.format(en, 
     	       			"%s://%s/%s?", //$NON-NLS-1$
     	       			"http", domainUrl, //$NON-NLS-1$
     	       			"iphone/LogonInfo.asp")); //$NON-NLS-1$
                
                final AppConfig appConfig = ServerConfig.config;
                final Language language = appConfig.language;
     	       	// Language ordinal 1 gives lang=1 and ordinal 2 gives lang=2; ordinal 0 and every
     	       	// other ordinal give lang=0.
     	       	switch (language.ordinal()) {
    	       	case 1:
    	       	     sb.append(String.format(en, 
    	     	       			"lang=%d", //$NON-NLS-1$
    	     	       			1));
    	       	     break;                
    	       	case 2:
    	       	    sb.append(String.format(en, 
    	     	       			"lang=%d", //$NON-NLS-1$
    	     	       			2));
    	       	    break;
    	       	case 0:
    	       	default:
    	       		sb.append(String.format(en, 
    	     	       			"lang=%d", //$NON-NLS-1$
    	     	       			0));
    	       	    break;
     	       	}
     	       	
     	       	final AppConfig cfg = ServerConfig.config;
     	       	final String serverId = cfg.bundleId;
     	       	String type = null;
     	       	// Six known bundle ids map to type digits 0 to 5; an empty or unknown id leaves
     	       	// type null, written as an empty value, so ordinal 2 with an unknown id ends in
     	       	// lang=2&bundleType=.
     	       	if (f_2.isNullOrEmpty(serverId) == false) {
     	       		
     	       	    if (serverId.equals("HKSMN")) {
     	       	        type = "1";
     	       	    }
     	       	    else if (serverId.equals("HKSMNPro")) {
     	       	        type = "3";
     	       	    }
     	       	    else if (serverId.equals("AFEBasic")) {
     	       	        type = "0";
     	       	    }
     	       	    else if (serverId.equals("AFEInfoPro")) {
     	       	        type = "2";
     	       	    }
     	       	    else if (serverId.equals("AFETrade")) {
     	       	        type = "4";
     	       	    }
     	       	    else if (serverId.equals("AFETradePro")) {
     	       	        type = "5";
     	       	    }
     	       	}     	       	
     	       	sb.append(String.format(en, 
	       			"&bundleType=%s", //$NON-NLS-1$
	       			type != null ? type : "")); //$NON-NLS-1$
            }
            
            final String url = sb.toString();
            loginFragment.openUrl(url, view);
            return; // void
        }
            
        case 25:
        	final LoginBaseFragment loginBaseFragment = (LoginBaseFragment) me;
            loginBaseFragment.onLastFieldReached(view);
        	return;

        case 26:
        	final AlbeTiaHkFragment albeTiaHkFragment = (AlbeTiaHkFragment) me;
            
            // The address comes from the login domain's settingsUrl and is opened with the clicked
            // view passed along.
            final String readySettingUrl = albeTiaHkFragment.loginDomain.settingsUrl();
            albeTiaHkFragment.openUrl(readySettingUrl, view);
        	return;
        
        case 27: {
        		final SecuritySettingsFragment ssf = (SecuritySettingsFragment) me;
        		final SettingsViews vg = ssf.views;
        		if (vg != null) {
        			// Saving happens only when the views exist and canSave returns true; the
        			// switch's activated state becomes disableNumPad, and the field is assigned
        			// only when the value differs.
        			if (ssf.canSave()) {
	        			boolean disableNumPad = Boolean.valueOf(vg.disableNumPadSwitch.isActivated());
	    	            if (disableNumPad != ssf.config.disableNumPad) {
	    	            	ssf.config.disableNumPad = disableNumPad;
	    	            }
    	            
        				ssf.saveSettings();
        			}
        		}
        	}
        	return; // void
        	
        case 28: {
        		final ThemeSettingsFragment tsf = (ThemeSettingsFragment) me;
        		ColorTheme clickedTheme = ColorTheme.None;
        		// The clicked view is matched by id against the black and white labels; any other
        		// view leaves None and nothing happens.
        		if (view.getId() == tsf.blackLabel.getId())
	        		clickedTheme = ColorTheme.Black;
	        	else if (view.getId() == tsf.whiteLabel.getId())
	        		clickedTheme = ColorTheme.White;
        		if (clickedTheme != ColorTheme.None) {
        			// apply the chosen theme globally
        			UiUtil.applyTheme(clickedTheme, false);

        			// After the theme is applied, a TaskRunnable with code 11, carrying the
        			// fragment and its configured colour theme, is posted against the fragment's
        			// view.
        			final ColorTheme t = tsf.config.colorTheme;        			
        			final TaskRunnable action = new TaskRunnable(tsf, t, 11);
        			UiUtil.postTask(action, tsf.getView());
        		}
        	}
        	return; // void

        default: {
        	// Every action code not matched above lands here, so the target must be a
        	// SwitchSettingsFragment.
        	final SwitchSettingsFragment nets = (SwitchSettingsFragment) me;
        	
            if (view != null) {
            	// The new state is the inverse of the view's activated state, so each click
            	// toggles; it is stored in optionEnabled and the view, which must be an ImageView,
            	// is redrawn. A null view does nothing.
            	final boolean switchOn = (view.isActivated() == false);
            	nets.config.optionEnabled = switchOn;
            	nets.updateSwitch((ImageView) view, switchOn);
            }
            
            return;
        }
		}
	}

};
