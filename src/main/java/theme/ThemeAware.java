package theme;

/** A chart part that restyles itself from a chart theme. */
public interface ThemeAware {
    void applyTheme(ChartTheme theme);
}
