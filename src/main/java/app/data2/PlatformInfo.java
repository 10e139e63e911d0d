package app.data2;

/** What the app runs on, as requests report it: the platform name and the app version. */
public class PlatformInfo {
    public String platform = "Android";
    public String version = "";
}
