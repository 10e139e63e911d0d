package app.event;

import java.util.ArrayList;

/** A request result that carries a list of records (holdings, transfer targets...). */
public class ResultListEvent extends ResultEvent {
    /** The records of the reply, in the server's order; empty when none. */
    public final ArrayList<Object> items = new ArrayList<>();
}
