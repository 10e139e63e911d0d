/*
 * Holds the views and data of one stock search result row and fills them in. bindRow builds the
 * English name and a Chinese name as spannables and paints a keyword match in each red. It also
 * formats the symbol and its data source label, then posts a SymbolTextUpdater so the text is set
 * on the UI thread. StockSearchAdapter sets activity, language, position, item and keyword before
 * calling bindRow, and clears item and keyword on recycle.
 */
package app.stocksearch;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.data2.DataSource;
import app.lang.Language;
import app.layout.RowLayoutSpec;
import app.quote.TradeViews;
import app.text.TextRange;
import app.account.AccountKey;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.util.ByteUtils;

public final class RowHolder {
	/**
	 * Created once with the holder and never replaced; the adapter fills its view fields when it
	 * inflates the row.
	 */
	public final TradeViews views = new TradeViews((RowLayoutSpec) null);
	
	public Activity activity = null; 
	public Language language = Language.English;
	
	public AccountKey item = null;
	
	public String keyword = null;
	
	public int position = -1;
	
	public StockSearchAdapter adapter;

	public void bindRow() {
		final Activity owner = activity;	
		
		// Without an activity the update cannot be posted to the UI thread, so nothing is bound.
		if (owner == null) {
			return;
		}
		
		final Language lan = language, lanEn = Language.English;
		
		AccountKey usa0 = item;
		
		// A missing item is replaced by an empty key, so the lookups below run on a key object
		// instead of null.
		if (usa0 == null) {
			usa0 = new AccountKey(null);
		}
		
		final Language lan2, lanZh = Language.TraditionalChinese;
		
		// The local name is Simplified Chinese only when that is the row language; every other
		// language, English included, shows Traditional Chinese.
		if (lan == Language.SimplifiedChinese) {
			lan2 = lan;
		} else {
			lan2 = lanZh;
		}
		
		final String text3 = usa0.names.getText(lanEn);
		final String text4 = usa0.names.getText(lan2);
				
		final SpannableString spannable_1 = new SpannableString(text3);
		final SpannableString spannable_2 = new SpannableString(text4);
		
		// Highlighting happens only for a non-empty keyword. The range from findMatch is used
		// directly as span start and end, so it has to lie within the name text.
		if (!f_2.isNullOrEmpty(keyword)) {
			final String text1 = keyword;
			final TextRange tr1 = usa0.findMatch(lanEn, text1);
			
			if (tr1.isFound()) {
				final int start = tr1.start, end = tr1.end;
				spannable_1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// For the second match, the keyword first goes through ByteUtils.convert and is then
			// searched in the TraditionalChinese name.
			final String text2 = ByteUtils.convert(f_2.SIMPLIFIED, g_2.TRADITIONAL, keyword);
			final TextRange tr2 = usa0.findMatch(lanZh, text2);
			
			if (tr2.isFound()) {
				final int start = tr2.start, end = tr2.end;
				spannable_2.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}		
		}
		
		final String text = usa0.symbol;
		final DataSource source = UiUtil.getDataSource(text);
		final String mainSymbol = UiUtil.formatSymbol(text, 2);					
		final String value = ValueFormatter.getSourceLabel(source, false);
		
		UiUtil.runOnUiThread(new SymbolTextUpdater(this, mainSymbol, value, spannable_1, spannable_2), activity);
	}
}
