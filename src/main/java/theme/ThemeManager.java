package theme;

import java.util.HashMap;

/** Chart themes by id: a surface's theme (a ChartTheme or a registered id) resolves to a theme. */
public final class ThemeManager {
    private static final HashMap<Object, ChartTheme> THEMES = new HashMap<>();

    private ThemeManager() {
    }

    public static void register(Object id, ChartTheme theme) {
        synchronized (THEMES) {
            THEMES.put(id, theme);
        }
    }

    /** The theme itself, the theme registered under the id, or null. */
    public static ChartTheme resolveTheme(Object theme) {
        if (theme instanceof ChartTheme) {
            return (ChartTheme) theme;
        }
        synchronized (THEMES) {
            return THEMES.get(theme);
        }
    }
}
