package app.navigation;

/** What a screen passes along when it navigates to another tab: the data to open it on. */
public class NavigationParams {
    public Object data = null;
}
