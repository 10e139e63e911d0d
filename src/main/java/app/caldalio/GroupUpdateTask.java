package app.caldalio;

import java.util.ArrayList;

import app.portfolio.Portfolio;
import app.table.BaseListAdapter;

/** Hands new groups or a new portfolio to the CaldaLio summary's GroupAdapter on the UI thread. */
public final class GroupUpdateTask implements Runnable {
    public final GroupAdapter adapter;
    public final ArrayList sections;
    public final Portfolio portfolio;

    /** The adapter shows these groups. */
    public GroupUpdateTask(GroupAdapter adapter, ArrayList sections) {
        this.adapter = adapter;
        this.sections = sections;
        this.portfolio = null;
    }

    /** The adapter shows this portfolio's totals; rows is the number of summary rows drawn. */
    public GroupUpdateTask(BaseListAdapter adapter, Portfolio portfolio, int rows) {
        this.adapter = (GroupAdapter) adapter;
        this.sections = null;
        this.portfolio = portfolio;
    }

    @Override
    public final void run() {
        if (sections != null) {
            adapter.setSections(sections);
        } else {
            adapter.setPortfolio(portfolio);
        }
    }
}
