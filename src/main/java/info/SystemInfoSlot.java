package info;

import java.util.Date;

/** One named system information entry the server sends (a version, a status): its value and time. */
public class SystemInfoSlot {
    public final String name;
    public String value = "";
    public Date time = null;

    public SystemInfoSlot(String name) {
        this.name = name == null ? "" : name;
    }
}
