package app.table;

/**
 * Marks a screen that follows the colour theme: the theme change is delivered to it through its
 * DataListener (QuoteField.CurrTheme) like any setting.
 */
public interface ColorAware {
}
