package app.widgets;

import app.data2.DataSource;

/**
 * Receives pad results: cancel, submit with a caption and data source, and clear.
 */
public interface PadCallback
{
    default void onCancel3() { onCancel2(); }

    /** Cancel under the name the quote and chart screens implement. */
    default void onCancel2() {}

    /** The pad went away without a result. */
    default void onDismiss() { onPadDismissed(); }

    /** onDismiss under the name some screens give it. */
    default void onPadDismissed() {}

    /** An event of the pad or popup (shown, dismissed...). */
    default void onUiEvent(popup.UiEvent event) {}

    default void onSubmit(String caption, DataSource source) {}

    default void onClear() {}

    default void onCodeChanged() {}

    /** The pad's enter key; a callback that acts on it overrides this. */
    default void onEnter() {}
}
