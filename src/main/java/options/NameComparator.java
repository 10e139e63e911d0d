/*
 * Sorts QuoteRow items in ascending order of their f values using compareTo; both arguments must
 * be QuoteRow or the cast throws.
 */
package options;

import app.model2.QuoteRow;

import java.util.Comparator;

/**
 * Sort stock low to high.
 * @see Comparator
 */
public final class NameComparator implements Comparator {
	@Override
	public int compare(Object object1, Object object2) {
		QuoteRow s1 = (QuoteRow) object1;
		QuoteRow s2 = (QuoteRow) object2;
		int flags = OptionsFragment.NO_FLAGS;

		return (s1.f.compareTo(s2.f)) * 1;
	}
}
