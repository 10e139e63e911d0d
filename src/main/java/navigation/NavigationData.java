package navigation;

/** What comes with a request to open a screen: the symbol code and any extra object to open it on. */
public class NavigationData {
    public String code = "";
    public Object extra = null;
}
