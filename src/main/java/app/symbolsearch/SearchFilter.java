package app.symbolsearch;

import app.data.NetworkChecker;
import app.lang.Language;
import app.account.AccountKey;
import app.text.ItemFilter;
import app.text.TextRange;

/**
 * Matches AccountKey items against a query fixed at construction.
 */
public final class SearchFilter implements ItemFilter
{
	/**
	 * Function class
	 */
	public final String query;
	public final SymbolSearchFragment owner;
	public SearchFilter(SymbolSearchFragment mar, String filter)
	{
		owner = mar;
		query = filter;
	}

	// When a quote changed
	@Override
	public final boolean matches(Object data)
	{
		// sub-function
		if(data == null || (!(data instanceof AccountKey)))
			return false;

		AccountKey val = (AccountKey)data;

		// Derivatives and stock options searches only take type 8
		if((owner.isDerivatives() || owner.isStockOptions()) && val.category != 8)
			return false;

		// No keyword matches all
		if(android.support.v4.media.f_2.isNullOrEmpty(query))
			return true;

		// Filter quotes here
		boolean found = false;
		TextRange indx = val.findMatch(val.code, query);
		// A null or empty code match counts as no match.
		found = ((indx != null) ? (indx.isFound() ? indx.end - indx.start : 0) : 0) > 0;
		// The name is checked in every language, and any one match is enough.
		for(Language lang : NetworkChecker.getLanguages())
		{
			// Filter again, with the trans Names
			indx = val.findNameMatch(lang, query);
			found |= ((indx.isFound() ? indx.end - indx.start : 0) > 0);
		}
		return found;
	}
}
