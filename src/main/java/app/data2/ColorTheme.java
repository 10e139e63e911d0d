package app.data2;

/**
 * The app's colour look. Ordinal 1 is the dark look (Black); None means "not chosen".
 */
public enum ColorTheme {
    None,
    Black,
    White
}
