package app.quote;

import app.ui6.DataSource;

/**
 * A value of a quote at one moment that a cell shows and colours by its sign (a queue level's
 * value, a change); NaN while unknown.
 */
public class QuoteSnapshot extends DataSource {
    public double value = Double.NaN;
}
