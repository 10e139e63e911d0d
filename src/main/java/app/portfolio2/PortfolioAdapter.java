/*
 * Feeds a CustListView with one summary header followed by one row per entry in holdings, reusing
 * row objects kept in recycled views' tags. getHeaderView binds a PortfolioSummaryRow for position
 * 0. getChildView binds a PortfolioRow to holdings.get(j), together with the first Quote2 in
 * orders whose code matches that holding's key. Both lists are filled outside these methods, and
 * each bind reads them as they stand at that moment; recycle detaches a PortfolioRow from its data
 * without redrawing it.
 */
package app.portfolio2;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;

import app.account.Holding;
import app.data2.Market;
import app.lang.Language;
import app.quote.Quote2;
import app.settings2.AppConfig;
import app.table.BaseListAdapter;
import app.table.PortfolioSummaryRow;
import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

public final class PortfolioAdapter
    extends BaseListAdapter
{
    public final ArrayList holdings = new ArrayList();
    public final ArrayList orders = new ArrayList();

    @Override
    public final int getViewTypeCount()
    {
        // Two layouts, the header and the holding rows, matching the 0 and 1 that getItemViewType
        // returns.
        return 2;
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Position 0 gets type 0, the summary header; every other position gets type 1.
        byte byte0 = 0;
        if (i != 0)
            byte0 = 1;
        return byte0;
    }

    @Override
    public final int getGroupTypeCount()
    {
        return 1;
    }

    @Override
    public final int getCount()
    {
        // The extra one is the header row, so an empty holdings list still yields a count of 1.
        return holdings.size() + 1;
    }

    @Override
    public final Object getItem(int i)
    {
        // Position 0 is the summary header, which has no holding.
        return (i > 0 && i <= holdings.size()) ? holdings.get(i - 1) : null;
    }

    @Override
    public final int getChildrenCount(int i)
    {
        // Every group reports all holdings; the group index is not consulted.
        return holdings.size();
    }

    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewgroup)
    {
        PortfolioSummaryRow portfoliosummaryrow;
        if (view != null)
            portfoliosummaryrow = (PortfolioSummaryRow)view.getTag();
        else
            portfoliosummaryrow = null;
        // With no row in the tag a new row is built, and its own view replaces the passed-in one
        // and is what gets returned.
        if (portfoliosummaryrow == null)
        {
            portfoliosummaryrow = new PortfolioSummaryRow(activity, viewgroup);
            portfoliosummaryrow.init(listView, height);
            view = portfoliosummaryrow.rowHolder.view;
        }
        portfoliosummaryrow.setFirst(true);
        portfoliosummaryrow.bind(i, padding);
        portfoliosummaryrow.setup(listView, height);
        portfoliosummaryrow.applyStyle(rowStyle);
        Language language = config.language;
        portfoliosummaryrow.refreshLabels();
        portfoliosummaryrow.refreshColors();
        portfoliosummaryrow.setSortState(sortColumn, sortOrder);
        return view;
    }

    @Override
    public final View getChildView(ViewGroup viewgroup, View view, int i, int j)
    {
        Quote2 quote2 = null;
        PortfolioRow portfoliorow;
        if (view != null)
            portfoliorow = (PortfolioRow)view.getTag();
        else
            portfoliorow = null;
        if (portfoliorow == null)
        {
            portfoliorow = new PortfolioRow(activity, viewgroup);
            portfoliorow.init(listView, height);
            view = portfoliorow.rowHolder.view;
        }
        portfoliorow.setActive(true);
        portfoliorow.bindRow(i, j, padding);
        portfoliorow.setupView(listView, height);
        portfoliorow.setRowStyle(rowStyle);
        AppConfig appconfig = config;
        portfoliorow.applyLang(appconfig.language);
        portfoliorow.applyColors(appconfig.colorTheme);
        Holding holding;
        // Here j indexes holdings directly from 0, unlike getItem, which shifts by one for the
        // header.
        if (j > -1 && j < holdings.size())
            holding = (Holding)holdings.get(j);
        else
            holding = null;
        String s = holding.code;
        String market = holding.market;
        if (!f_2.isNullOrEmpty(s))
        {
            // find the quote that belongs to this holding's stock
            String s1 = UiUtil.buildKey(s, market, 2);
            // Linear scan: the first Quote2 whose code matches the built key wins, and quote2
            // stays null when none matches.
            Iterator iterator = orders.iterator();
            while (iterator.hasNext())
            {
                Quote2 quote = (Quote2)iterator.next();
                if (UiUtil.codeEquals(quote.code, s1))
                {
                    quote2 = quote;
                    break;
                }
            }
        }
        // Passing true makes setData redraw the row at once.
        portfoliorow.setData(holding, quote2, true);
        return view;
    }

    public PortfolioAdapter(Activity activity1, CustListView custlistview)
    {
        super(activity1, custlistview);
    }

    @Override
    public final void recycle(Object obj)
    {
        // Only detaches the row from its holding and quote; the false flag skips the redraw.
        if (obj instanceof PortfolioRow)
            ((PortfolioRow)obj).setData(null, null, false);
    }
}
