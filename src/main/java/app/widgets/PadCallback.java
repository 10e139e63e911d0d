package app.widgets;

import app.data2.DataSource;

/**
 * Receives pad results: cancel, submit with a caption and data source, and clear.
 */
public interface PadCallback
{
    void onCancel3();

    void onSubmit(String caption, DataSource source);

    void onClear();
}
