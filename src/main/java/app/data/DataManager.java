/*
 * Holds references to shared singleton stores and resolves a symbol to its Quote2 through the
 * quote store. The static flags paused, running and enabled are shared by every instance. getQuote
 * first checks whether the store already holds the symbol and only then calls getOrCreate. A quote
 * the store did not hold before gets its index type from UiUtil.getIndexType and announces it with
 * an IndexType change.
 */
package app.data;

import android.support.v4.media.f_2;

import app.data2.QuoteField;

import app.quote.Quote2;

import app.session.AppSession;

import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;

import app.text.UiUtil;

public class DataManager {
	public static boolean paused = false;
	
	public static boolean running = false;
	
	public static boolean enabled = true;
	
	public final AppSession settings = AppSession.getInstance();
	
	public final AppConfig userInfo = AppConfig.getInstance();
	
	public final TradeSessionState brokerStore = TradeSessionState.getInstance();
	
	public final QuoteStore quoteStore = QuoteStore.getInstance();
	
	public final AlertStore alertStore = AlertStore.getInstance();
	
	public final NetworkChecker preferences = NetworkChecker.getInstance();
	
	public Thread worker;

	/**
	 * 获得报价
	 */
	public Quote2 getQuote(String symbol) {
		// Returns null for any symbol that f_2.isNullOrEmpty accepts.
		if (f_2.isNullOrEmpty(symbol))
			return null;
		boolean existing = false;
		Quote2 quote = null;
		final QuoteStore store = this.quoteStore;
		
		if (f_2.isNullOrEmpty(symbol))
			existing = false;
		else if (store.quotes.containsKey(symbol))
			existing = true;
		
		// The containsKey check above has to run before this call, because getOrCreate is what can
		// put the symbol into the store.
		quote = store.getOrCreate(symbol, true);
		
		if (!existing) {
			final short iType = UiUtil.getIndexType(symbol);
			// Listeners are notified only when the index type actually differs, so a quote that
			// already has the computed type fires no change.
			if (quote.indexType != iType) {
				quote.indexType = iType;
				quote.notifyChanged(QuoteField.IndexType);
			}
		}
		
		return quote;
	}
	
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}
	
}
