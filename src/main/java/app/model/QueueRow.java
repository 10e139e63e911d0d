package app.model;

import app.ui6.DataSource;

/**
 * One row of an order queue as a cell colours it: the row's value (the price compared against the
 * previous close), NaN when not known.
 */
public class QueueRow extends DataSource {
    public double value = Double.NaN;
}
