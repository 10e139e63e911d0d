/*
 * Lets one listener type answer a DataSource change under whichever handler name a screen picked;
 * each notification walks every alias in one fixed sequence, and the aliases do nothing unless
 * overridden.
 */
package app.ui6;

import app.data2.QuoteField;

/**
 * Told by a DataSource when one of its fields changes. DataSource calls onDataChanged; the screens
 * name their handler in many ways, so onDataChanged hands the change on to each of those names
 * and an implementer overrides the one it uses.
 */
public interface DataListener {

    /**
     * The aliases run one after another on the notifying thread, in this order, each with the same
     * source and field; a listener that overrides two of them is called twice per change, and one
     * that overrides onDataChanged itself replaces the whole fan-out, so no alias runs unless it
     * calls them.
     */
    default void onDataChanged(DataSource source, QuoteField field) {
        // An exception thrown from any alias stops the later ones and travels back into
        // DataSource.notifyChanged.
        onFieldChanged(source, field);
        onDataUpdated(source, field);
        onUpdate(source, field);
        onSettingChanged(source, field);
        onFieldUpdated(source, field);
        onValueUpdated(source, field);
        onDataEvent(source, field);
        onStateChanged(source, field);
        onQuoteChanged(source, field);
        onPropertyChanged(source, field);
        onFieldUpdate(source, field);
        onModelChanged(source, field);
        onEvent(source, field);
        onStatusChanged(source, field);
        onSourceChanged(source, field);
        onQuoteUpdated(source, field);
        onQuoteFieldChanged(source, field);
        onLoad(source, field);
        onItemChanged(source, field);
        onDataUpdate(source, field);
        onColumnChanged(source, field);
        onBindItems(source, field);
        onAppEvent(source, field);
        handleAppEvent(source, field);
        dispatchEvent(source, field);
        // onValueChanged comes last, so a cell handling it sees the change after every other alias
        // has run for the same field.
        onValueChanged(source, field);
    }

    /** onDataChanged under the name some cells give it. */
    default void onValueChanged(DataSource source, QuoteField field) { }

    /**
     * Each alias defaults to an empty body, so an implementer overrides only the one it uses and
     * the rest cost one empty call per change.
     */
    default void onFieldChanged(DataSource source, QuoteField field) { }

    default void onDataUpdated(DataSource source, QuoteField field) { }

    default void onUpdate(DataSource source, QuoteField field) { }

    default void onSettingChanged(DataSource source, QuoteField field) { }

    default void onFieldUpdated(DataSource source, QuoteField field) { }

    default void onValueUpdated(DataSource source, QuoteField field) { }

    default void onDataEvent(DataSource source, QuoteField field) { }

    default void onStateChanged(DataSource source, QuoteField field) { }

    default void onQuoteChanged(DataSource source, QuoteField field) { }

    default void onPropertyChanged(DataSource source, QuoteField field) { }

    default void onFieldUpdate(DataSource source, QuoteField field) { }

    default void onModelChanged(DataSource source, QuoteField field) { }

    default void onEvent(DataSource source, QuoteField field) { }

    default void onStatusChanged(DataSource source, QuoteField field) { }

    default void onSourceChanged(DataSource source, QuoteField field) { }

    default void onQuoteUpdated(DataSource source, QuoteField field) { }

    default void onQuoteFieldChanged(DataSource source, QuoteField field) { }

    default void onLoad(DataSource source, QuoteField field) { }

    default void onItemChanged(DataSource source, QuoteField field) { }

    default void onDataUpdate(DataSource source, QuoteField field) { }

    default void onColumnChanged(DataSource source, QuoteField field) { }

    default void onBindItems(DataSource source, QuoteField field) { }

    default void onAppEvent(DataSource source, QuoteField field) { }

    default void handleAppEvent(DataSource source, QuoteField field) { }

    default void dispatchEvent(DataSource source, QuoteField field) { }
}
