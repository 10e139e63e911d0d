package app.items;

import java.util.Date;

import app.ui6.DataSource;

/**
 * One news story: headline, story text, date, source and the code it was requested under.
 * Screens register for its fields (bind) and hear them through DataSource when the story's
 * content arrives.
 */
public class FieldStyle extends DataSource {
    /** The story id the item was made for (null for the empty placeholder). */
    public final String id;
    /** The news code sent in the story request. */
    public String newsCode = null;
    /** When the story was published. */
    public Date date = null;
    public String headline = "";
    /** The story text. */
    public String message = "";
    /** Shows message even when it is empty (a story with no body). */
    public boolean alwaysShow = false;
    /** The news source, a key into the source names (NewsItems.storyMaps). */
    public String storyKey = "";
    /** Orders stories in a list: the newest first under a descending sort. */
    public String sortKey = "";

    public FieldStyle(String id) {
        this.id = id;
    }

    /** Sets the publication date, and the sort key from it (so that dates sort as strings). */
    public final void setDate(Date date) {
        this.date = date;
        this.sortKey = date != null ? String.format("%019d", date.getTime()) : "";
    }
}
