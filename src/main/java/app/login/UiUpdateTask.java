/*
 * Runnable that does one of several small UI updates chosen by type, with obj1 and obj2 cast to
 * whatever that type needs, so mismatched objects throw ClassCastException. The news types chain:
 * type 3 posts a type 2 task for the fragment's adapter, and type 2 fills the adapter and posts a
 * UiRunnable. Any type not listed, negative ones included, runs the submit-button branch.
 */
package app.login;

import android.graphics.drawable.TransitionDrawable;
import android.widget.TextView;

import app.account.AccountData;
import app.message.AccountBalance;
import app.milavan.MilaVanListAdapter;
import app.velnotor.PortfolioQuoteView;
import app.news2.NewsAdapter;
import app.news2.NewsListFragment;
import app.quote.detail.QuoteDetailViews;
import app.quote.detail.QuoteHKFragment;
import app.quote.list.TicketFragment;
import app.quote.view.StockNameView;
import app.quotes.list.QuoteListAdapter;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.ui4.UiRunnable;

import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {
    public final Object obj1;
    public final Object obj2;

    public final int type;

    public UiUpdateTask(Object obj1, Object obj2, int type) {

        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    @Override
    public void run() {

        switch (this.type) {
            case 0: {
                // Only obj2 is read here; a null drawable is skipped, otherwise the transition
                // runs over 1000 ms.
                TransitionDrawable valueBackGround = (TransitionDrawable)this.obj2;

                if (valueBackGround != null) {
                    valueBackGround.startTransition(1000);
                }

                break;
            }
            case 1: {
                PortfolioQuoteView portfolioQuoteView = (PortfolioQuoteView)this.obj1;
                String symbolCode = (String)this.obj2;

                // The same symbol code goes to the label, which is restyled, and to the first view
                // of the name info.
                if (portfolioQuoteView.cells != null) {
                    TextView view1 = (TextView)portfolioQuoteView.cells.label;
                    if (view1 != null) {
                        view1.setText(symbolCode);
                        PriceColorizer.colorizeText(view1, TextStyle.StyleDefCap);
                    }

                    StockNameView stockNameView = (StockNameView)portfolioQuoteView.cells.nameView;
                    if (stockNameView != null) {
                        ((TextView)stockNameView.nameInfo.firstView).setText(symbolCode);
                    }
                }

                break;
            }
            case 2: {
                NewsAdapter newsAdapter = (NewsAdapter)this.obj1;
                ArrayList itemList = (ArrayList)this.obj2;

                // The list is copied into the adapter's own items, then the refresh goes to the
                // adapter's activity as UiRunnable kind 3.
                newsAdapter.items.clear();
                newsAdapter.items.addAll(itemList);
                newsAdapter.activity.runOnUiThread(new UiRunnable(3, newsAdapter));

                break;
            }
            case 3: {
                NewsAdapter newsAdapter2 = ((NewsListFragment)this.obj1).adapter;

                if (newsAdapter2 != null) {
                    ArrayList itemList = (ArrayList)this.obj2;
                    // Uses the adapter's hostActivity, which is a different field from the
                    // activity used in type 2. A fragment with no adapter yet is skipped.
                    newsAdapter2.hostActivity.runOnUiThread(new UiUpdateTask(newsAdapter2, itemList, 2));
                }

                break;
            }
            case 4: {
                QuoteHKFragment quoteFragment = (QuoteHKFragment)this.obj1;
                // Fails if the detail views are not set
                QuoteDetailViews detailViews = quoteFragment.views;
                detailViews.getClass();
                break;
            }
            case 5: {
                QuoteListAdapter quoteListAdapter = (QuoteListAdapter)this.obj1;
                // The items are replaced in place before notifyDataSetChanged, so the adapter
                // keeps its list object.
                quoteListAdapter.items.clear();
                quoteListAdapter.items.addAll((ArrayList)this.obj2);
                quoteListAdapter.notifyDataSetChanged();
                break;
            }
            case 6: {
                MilaVanListAdapter milaVanListAdapter = (MilaVanListAdapter)this.obj1;
                milaVanListAdapter.itemSource = (AccountData)this.obj2;
                milaVanListAdapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                TicketFragment ticketFragment =
                        ((TicketFragment)this.obj1);

                if (ticketFragment.views.balanceText != null) {
                    ticketFragment.views.balanceText.setText((String)this.obj2);
                }

                break;
            }
            default: {
                TicketFragment ticketFragment2 =
                        ((TicketFragment)this.obj1);

                // The button is enabled only for a positive balance; for example, an available
                // value of 0 or less disables it.
                if (ticketFragment2.views.submitButton != null) {
                    AccountBalance bal = (AccountBalance)this.obj2;
                    ticketFragment2.views.submitButton.setEnabled(bal.available > 0);
                }

                break;
            }
        }
    }
}
