package app.news2;

import java.util.Date;

/** A news headline: its story id, title, time, RIC / symbol and (once loaded) the story text. */
public class NewsHeadline extends app.ui6.DataSource {

    public final String id;
    public String title = "";
    public Date dateTime;
    public app.data2.RicType ric = app.data2.RicType.None;
    public String symbol = "";
    public String content = "";

    public NewsHeadline(String id) {
        this.id = id != null ? id : "";
    }
}
