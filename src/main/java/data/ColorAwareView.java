package data;

import app.values.ValueMap;

/** A label's text in each language (formatter), shown in the language of the screen's settings. */
public final class ColorAwareView {
    public final ValueMap formatter;

    public ColorAwareView(ValueMap formatter) {
        this.formatter = formatter == null ? new ValueMap() : formatter;
    }
}
