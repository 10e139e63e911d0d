package app.widgets;

import app.data2.DataSource;

/**
 * Receives pad results: cancel, submit with a caption and data source, and clear.
 */
public interface PadCallback
{
    default void onCancel3() {}

    default void onSubmit(String caption, DataSource source) {}

    default void onClear() {}

    default void onCodeChanged() {}

    /** The pad's enter key; a callback that acts on it overrides this. */
    default void onEnter() {}
}
