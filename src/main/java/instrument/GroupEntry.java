package instrument;

/**
 * One entry of an instrument's grouped attribute list ("group~name~value[~flag]"): the group it
 * belongs to, the attribute's name and value, and an optional flag.
 */
public class GroupEntry {
    public final String group;
    public String name = "";
    public String value = "";
    public boolean flag = false;

    public GroupEntry(String group) {
        this.group = group == null ? "" : group;
    }
}
