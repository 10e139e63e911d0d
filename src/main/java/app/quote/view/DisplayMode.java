/*
 * Two display choices, named for an id alone or an id with a name.
 */
package app.quote.view;

public enum DisplayMode {
    IDOnly,
    IDAndName
}
