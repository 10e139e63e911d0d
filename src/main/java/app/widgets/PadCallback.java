package app.widgets;

import app.data2.DataSource;

/**
 * Receives pad results: cancel, submit with a caption and data source, and clear.
 */
public interface PadCallback
{
    default void onCancel3() { onCancel2(); }

    /** Cancel under the name the quote and chart screens implement. */
    default void onCancel2() { onCancelRequest(); }

    /** The pad's cancel and clear keys, and a typed price, under the names the order ticket implements. */
    default void onCancelRequest() {}

    default void onClearRequest() {}

    default void onPriceChanged(double price) {}

    /** The pad's done key on a text field (editor action id and key code). */
    default void onTextSubmit(android.view.View view, int actionId, int keyCode) {}

    /** The pad went away without a result. */
    default void onDismiss() { onPadDismissed(); }

    /** onDismiss under the name some screens give it. */
    default void onPadDismissed() {}

    /** An event of the pad or popup (shown, dismissed...). */
    default void onUiEvent(popup.UiEvent event) {}

    default void onSubmit(String caption, DataSource source) { onSymbolSubmit(caption); }
    /** onSubmit under the name some screens give it (the code only). */
    default void onSymbolSubmit(String symbol) {}

    default void onClear() { onClearRequest(); }

    default void onCodeChanged() {}

    /** The pad's search key: onCancel3, the name the quote and chart screens give their stock search. */
    default void onEnter() { onCancel3(); }
    /** The pad is to open with a code filled in. */
    default void onOpenPad(String code) {}
    /** Builds the request key of a code added with a count. */
    PadKeyBuilder keyBuilder = new PadKeyBuilder();
    /** The pad asks to add a code (with a count) to the list. */
    default void onAddSymbol(String code, int number) { onAddToQuote(code, number); }
    /** onAddSymbol under the name some screens give it. */
    default void onAddToQuote(String code, int number) {}
    /** The pad went away with the event that closed it. */
    default void onDismiss(app.popover.PadEvent event) { onDismiss(); }
}
