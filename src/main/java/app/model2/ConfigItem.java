package app.model2;

import app.values.ValueMap;

/** A section of the fundamental data screen as the config lists it: its kind and title. */
public class ConfigItem {

    public data.SectionType sectionType;
    public final ValueMap names = new ValueMap();
    /** The section's title per language (same map as names). */
    public final ValueMap title = names;
    /** The page of the section (Integer.MIN_VALUE when it has none). */
    public int pageId = Integer.MIN_VALUE;
    /** The section's request group id ("GrpIC"...). */
    public String groupId = "";

    public ConfigItem(data.SectionType sectionType) {
        this.sectionType = sectionType;
    }
}
