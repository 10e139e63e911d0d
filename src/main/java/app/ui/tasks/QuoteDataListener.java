package app.ui.tasks;

import app.ui6.DataListener;

/** A quote view that hears the changes of the quote fields it subscribed to. */
public interface QuoteDataListener extends DataListener {
}
