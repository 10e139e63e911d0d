package app.quote;

import app.model.QueueRow;

/**
 * A value of a quote at one moment that a cell shows and colours by its sign (a queue level's
 * value, a change); NaN while unknown. It is the order queue's row (QueueRow) that a cell colours.
 */
public class QuoteSnapshot extends QueueRow {
}
