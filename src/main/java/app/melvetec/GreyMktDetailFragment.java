/*
 * Shows the price, change, order queue, broker queue, quote pair and trade log views for one
 * Quote2 and keeps them in step with it. onCreateView binds the views into a DetailViewHolder, and
 * onViewCreated moves the four sections from the inflated root into a CompositeCtrl before laying
 * it out. setQuote is the one place where the shown quote changes: it swaps the quote listener,
 * hands the quote to each child view and calls refreshAll, which pushes each field in inputFields
 * through updateField. Codes arrive through onItemChanged, either loaded at once or kept in
 * pendingCode until onResume, and later field changes come back through onValueUpdated.
 */
package app.melvetec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.actionbar.ClickHandler;
import app.ui.click.ActionListener;
import core.BrokerListFetcher;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.quote.view.DisplayMode;
import events.UpdateEvent;
import app.ui6.DataSource;
import app.lang.Language;
import app.quote.Quote2;
import marketdata.QuoteUpdate;
import app.data2.ColorTheme;
import model.MarketType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data.NetworkChecker;
import app.order.OrderDraft;
import app.equity.QuoteListener;
import app.ui4.RunnableDispatcher;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.UiRunnable;
import app.login.WorkspaceFragment;

import java.util.ArrayList;

/**
 *  Fragment showing the grey market detail view.
 */
public class GreyMktDetailFragment extends WorkspaceFragment implements ActionListener, QuoteListener
{

    // ==========================================================================
    // Fields
    // ==========================================================================
    public final static int NONE = 0;

    /**
     * Filled in onCreateView; onDestroyView sets only compCtrl back to null, and the other
     * references keep pointing at the old views.
     */
    public final DetailViewHolder views            = new DetailViewHolder();
    /**
     * Fields the fragment registers with the quote; resetFields rebuilds it before each
     * addListener, and refreshAll walks it to repaint the labels.
     */
    public final ArrayList<QuoteField> inputFields = new ArrayList<>();
    public DisplayMode dataMode                    = DisplayMode.IDOnly;
    /**
     * The quote currently listened to, changed only by setQuote; while it is null, refreshAll
     * reads from an empty Quote2 instead.
     */
    public Quote2 quote                            = null;
    /**
     * Code deferred by onItemChanged until the next onResume.
     */
    public String pendingCode                      = null;
    /**
     * Order queue depth, set to 10 for futures codes and 5 otherwise by the Symbol case of
     * updateField; onViewCreated passes its current value to the order queue.
     */
    public int maxRows                             = 5;
    public boolean notFutures                      = true;
    /**
     * Starts true so the first setQuote call runs fully even when it is passed the null quote
     * already held. setQuote clears it and nothing in this class sets it back, so later calls with
     * the same quote instance return at once.
     */
    public boolean needsRefresh                    = true;

    // ==========================================================================
    // Constructor
    // ==========================================================================
    public GreyMktDetailFragment()
    {
        super();
        // Preloads the four listened fields so refreshAll has fields to walk before any quote is
        // attached.
        resetFields();
    }

    // ==========================================================================
    // Overridden methods
    // ==========================================================================

    /**
     * Overridden method
     */
    @Override
    public final void onUpdated(UpdateEvent event) {
        // Any update event only hides the overlay; nothing is repainted here.
        setOverlayVisible(false);
    }

    /**
     * Overridden method
     */
    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host is kept only when the context is an Activity; any other context leaves
            // hostActivity unchanged.
            hostActivity = (Activity) context;
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden method
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching to the container. The root is kept as viewHolder.priceView,
        // the parent from which onViewCreated later removes the four sections.
        final View view = inflater.inflate(LayoutIds.tc_greymkt_detail_view_ctrl, container, false);
        viewHolder.priceView = (ViewGroup) view;
        views.compCtrl           = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        views.refreshLayout      = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        views.viewTop            = (RelativeLayout) view.findViewById(ViewIds.viewTop);
        views.viewOrder          = (RelativeLayout) view.findViewById(ViewIds.viewOrder);
        views.viewPair           = (RelativeLayout) view.findViewById(ViewIds.viewPair);
        views.viewBroker         = (RelativeLayout) view.findViewById(ViewIds.viewBroker);
        views.netChgLabel        = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        views.pctChgLabel        = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        views.priceLabel         = (TextView) view.findViewById(ViewIds.lblVal_Price);
        views.expandBrokerButton = (CustImageButton) view.findViewById(ViewIds.btn_ExpandBroker);
        views.miniLog            = (UCTLogMiniView) view.findViewById(ViewIds.tlogMiniView);
        // miniLogView is the same object as miniLog, only typed as a plain View.
        views.miniLogView = views.miniLog;
        views.orderQueue         = (OrderQueueView) view.findViewById(ViewIds.orderQueueView);
        views.brokerQueue        = (BrokerQueueView) view.findViewById(ViewIds.brokerQueueView);
        views.quotePairLeft      = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewL);
        views.quotePairRight     = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewR);
        return view;
    }

    /**
     * Overridden method
     */
    @Override
    public final void onStart() {
        // ready stays true from onStart until onStop.
        ready = true;
    }

    /**
     * Overridden method
     */
    @Override
    public final void onPause()
    {
        super.onPause();

    }

    /**
     * Overridden method
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        // pendingCode is not cleared here, so every resume looks the same code up again until a
        // refreshing onItemChanged sets it to null. setQuote returns early if the lookup yields
        // the quote instance already shown.
        if (!android.support.v4.media.f_2.isNullOrEmpty(pendingCode)) {
            setQuote(QuoteLookup.find(pendingCode, false));
        }

        // Runs even when setQuote has just refreshed, so the views are repainted on every resume
        // whether or not a code was pending.
        refreshAll();

        final boolean isConnected = NetworkChecker.isConnected();
        // The connection state is read now, on the calling thread, and handed to the posted
        // UiRunnable.
        UiUtil.post(new UiRunnable(this, isConnected, 7));
    }

    /**
     * Overridden method
     */
    @Override
    public final void onStop() {
        ready = false;
    }

    /**
     * Overridden method
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (views.expandBrokerButton != null) {
            views.expandBrokerButton.setOnClickListener(new ClickHandler(2, this));
        }

        // Each section is detached from the inflated root so that it has no parent when it is
        // handed to compCtrl.addView2 below.
        if (views.viewTop != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.viewTop);
        }
        if (views.viewOrder != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.viewOrder);
        }
        if (views.viewPair != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.viewPair);
        }
        if (views.viewBroker != null) {
            ((ViewGroup) viewHolder.priceView).removeView(views.viewBroker);
        }

        // compCtrl gets the child fragment manager, the swipe refresh layout and this fragment as
        // its scroll listener before any section is added; onDestroyView clears the listener
        // again.
        if (views.compCtrl != null) {
            views.compCtrl.setFragmentManager(getChildFragmentManager());
            views.compCtrl.fillRemaining = false;
            views.compCtrl.setRefreshLayout(views.refreshLayout, true);
            views.compCtrl.scrollListener = this;
        }

        if (views.viewTop != null) {
            // Sections are added in the order top, order, pair, broker; a section missing from the
            // layout is skipped.
            views.compCtrl.addView2(views.viewTop);
        }
        if (views.viewOrder != null) {
            views.compCtrl.addView2(views.viewOrder);
        }
        if (views.viewPair != null) {
            views.compCtrl.addView2(views.viewPair);
        }
        if (views.viewBroker != null) {
            views.compCtrl.addView2(views.viewBroker);
        }

        if (views.orderQueue != null) {
            views.orderQueue.sortable = true; // Data queue sortable
            views.orderQueue.setAccount(NetworkChecker.getAccount());
            // On a fresh fragment maxRows is still 5 here; the Symbol case of updateField later
            // sets the field to 10 for futures codes.
            views.orderQueue.setMaxRows(maxRows, true, false); // 10 rows for futures, 5 for other
            views.orderQueue.dataListener = this;
        }

        // Because needsRefresh is still true, this call with null runs in full: child views get a
        // null data context and refreshAll fills the labels from an empty Quote2.
        setQuote(null);

        // Layout all views under the CompositeCtrl
        if (views.compCtrl != null) {
            // initLayout comes last, after every section has been added and compCtrl has been
            // configured.
            views.compCtrl.initLayout();
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onItemChanged(final Object data, boolean refresh) {
        // Process the data according to the specified fields
        if (data == null) { return; }

        // Only String codes are handled; data of any other type is ignored.
        if (data instanceof String) {
            final String code = (String) data;

            // With refresh the quote is looked up and shown at once; otherwise the code is only
            // stored and loaded at the next onResume.
            if (refresh) {
                // Clearing pendingCode stops the next onResume from loading an older deferred code
                // over this one.
                pendingCode = null;
                final Quote2 saved = QuoteLookup.find(code, true);
                setQuote(saved);
                // setQuote already calls refreshAll unless it returns early for the same quote
                // instance, so this call makes sure the views repaint in that case too.
                refreshAll();
            } else {
                // Only the latest deferred code is kept; an earlier one is overwritten.
                pendingCode = code;
            }
        }
    }

    @Override
    public final void onDataChanged(final Object data) {
        // Data changes always take the deferred path, so they show only after the next onResume.
        onItemChanged(data, false);
    }

    /**
     * Overridden method
     */
    @Override
    public final void onStart2() {
        super.onStart2();
    }

    /**
     * Overridden method
     */
    @Override
    public final void onStop2() {
        super.onStop2();
    }

    /**
     * Overridden method
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // On teardown the layout is reset and the scroll listener dropped, and compCtrl is nulled
        // so later callbacks such as onLanguageChanged skip it.
        if (views.compCtrl != null) {
            views.compCtrl.resetLayout();
            views.compCtrl.scrollListener = null;
            views.compCtrl = null;
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        // Receives a ColorTheme and uses it to re-theme the order queue, redraw the mini log rows
        // and reapply the composite background.
        super.onLanguageChanged(theme);
        if (views.orderQueue != null) {
            views.orderQueue.applyTheme(theme);
        }
        if (views.miniLog != null) {
            views.miniLog.refreshRows();
        }
        if (views.compCtrl != null) {
            views.compCtrl.applyBackground();
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onSettingsChanged(Language language) {
        // Receives a Language: onRefreshed runs first, and then the order queue takes the new
        // language.
        onRefreshed();
        if (views.orderQueue != null) {
            views.orderQueue.applyLanguage(language);
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onDeactivated() {
    }

    /**
     * Overridden method
     */
    @Override
    public final void onReset() {
        // Reset drops the quote: its listener is removed and each child view is given a null data
        // context.
        setQuote(null);
    }

    // ==========================================================================
    // Implemented methods
    // ==========================================================================

    /**
     * Implemented method
     */
    @Override
    public final void onFlagChanged(Boolean enabled) {
    }

    /**
     * Implemented method
     */
    @Override
    public final void onNavigationChanged(Boolean enabled) {
        // A true value is answered by turning navigation off; false leaves it as it is.
        if (enabled) {
            setNavigationEnabled(false);
        }
    }

    /**
     * Implemented method
     */
    @Override
    public final void onSubAction() {
        // Same connectivity post as onResume, with the state read at call time.
        final boolean isConnected = NetworkChecker.isConnected();
        UiUtil.post(new UiRunnable(this, isConnected, 7));
    }

    /**
     * Implemented method
     */
    @Override
    public final void onValueUpdated(DataSource source, QuoteField field) {
        // Only Quote2 sources are forwarded to updateField; other sources are ignored.
        if (source instanceof Quote2) {
            updateField(field, (Quote2) source);
        }
    }

    /**
     * Implemented method
     */
    @Override
    public final void onQuoteUpdated(QuoteUpdate data)
    {
        if (data == null) { return; }

        // A quote update opens the VelneBex screen with an order draft that holds the current
        // quote's code and the update's price; with no quote or an empty code nothing happens. For
        // example, an update priced 12.5 while the shown quote's code is "A1" yields a draft with
        // symbol "A1" and price 12.5.
        if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.code))
        {
            final String code = quote.code;
            final double price = data.price;
            if (!android.support.v4.media.f_2.isNullOrEmpty(code)) {
                final OrderDraft draft = new OrderDraft();
                draft.setSymbol(code);
                draft.price = price;
                navigateTo(ScreenId.VelneBex, draft);
            }
        }
    }

    // ==========================================================================
    // Internal Methods
    // ==========================================================================

    /**
     * Resets the list of fields to listen to.
     *
     */
    public final void resetFields()
    {
        // Holding the list's lock while it is cleared and refilled keeps other code that locks
        // inputFields from seeing it half built. The result is always the same four fields, and
        // NetChg comes last, so in refreshAll its styling of the price and percent labels is
        // issued after their text.
        synchronized (inputFields) {
            final ArrayList<QuoteField> fields = inputFields;
            fields.clear();
            fields.add(QuoteField.Symbol);
            fields.add(QuoteField.Nominal);
            fields.add(QuoteField.PctChg);
            fields.add(QuoteField.NetChg);
        }
    }

    /**
     * Updates information for the specified field.
     *
     */
    public final void updateField(final QuoteField field, final Quote2 quote)
    {
        // None and a null quote are ignored; fields without a case below fall through the switch
        // and change nothing.
        if (field == QuoteField.None || quote == null) { return; }

        switch (field) {
            case Symbol: {
                // Determine max rows using futures status
                final boolean isFutu = UiUtil.sourceOf(quote.code) == MarketType.FUTU;
                maxRows = isFutu ? 10 : 5;
                notFutures = !isFutu;

                // The Symbol case does no drawing itself; it posts two tasks bound to this
                // fragment through UiUtil.post.
                UiUtil.post(new RunnableDispatcher(16, this));

                UiUtil.post(new ViewRefreshTask(9, this));
                break;
            }

            case Nominal: {
                // Nominal is formatted into the price label.
                final String value = ValueFormatter.format(FormatType.Nominal, quote.nominal);
                setTextLater(views.priceLabel, value);
                break;
            }

            case NetChg: {
                final String value = ValueFormatter.format(FormatType.NetChg, quote.netChange);

                // netChange drives the style of three labels. The net change label gets text and
                // style, while the percent and price labels are only restyled, with their text
                // coming from the PctChg and Nominal cases.
                setTextLaterStyled(views.netChgLabel, value, TextStyle.UpDownVal, quote.netChange);
                setLaterStyled(views.pctChgLabel, TextStyle.PctChg, quote.netChange, false);
                setLaterStyled(views.priceLabel, TextStyle.UpDownVal, quote.netChange, true);
                break;
            }

            case PctChg: {
                // Only the text is set here; the percent label's style comes from the NetChg case.
                final String value = ValueFormatter.format(FormatType.PctChg, quote.pctChange);
                setTextLater(views.pctChgLabel, value);
                break;
            }
        }
    }

    /**
     * Loads the quote for the specified data.
     */
    public final void setQuote(Quote2 toSet)
    {
        // The check uses instance identity: a second call with the same object returns at once,
        // while a different Quote2 for the same code is detached and attached again. For example,
        // after onViewCreated's setQuote(null), a later setQuote(null) returns here.
        if (needsRefresh == false && quote == toSet) { return; }

        needsRefresh = false;

        // Detach from the current quote if it exists
        if (quote != null) {
            // The old quote stops calling back before the field is cleared.
            quote.removeListener(this);
            quote = null;
        }

        // Attach to the new quote
        if (toSet != null) {
            quote = toSet;
            // resetFields runs before addListener so the new quote is always registered for the
            // standard four fields.
            resetFields();
            quote.addListener(this, inputFields);
        }

        // Apply to mini log
        if (views.miniLog != null) {
            // The children receive the field quote, which is null when toSet was null.
            views.miniLog.setDataContext(quote);
        }

        if (views.orderQueue != null) {
            views.orderQueue.setDataContext(quote);
        }

        if (views.brokerQueue != null) {
            views.brokerQueue.setDataContext(quote);
        }

        if (views.quotePairLeft != null) {
            views.quotePairLeft.applyDataContext(quote, 7);
        }

        if (views.quotePairRight != null) {
            views.quotePairRight.applyDataContext(quote, 8);
        }

        // Refresh data for all components
        refreshAll();
    }

    /**
     * Refreshes all views from the current quote.
     */
    public final void refreshAll()
    {
        pending = false;

        // 1. Queue and pair views
        if (views.orderQueue != null) {
            // Queue and pair views repaint from the data context setQuote gave them, before the
            // labels are updated below.
            views.orderQueue.refresh();
        }

        if (views.quotePairLeft != null) {
            views.quotePairLeft.onDataRefresh();
        }

        if (views.quotePairRight != null) {
            views.quotePairRight.onDataRefresh();
        }

        // 2. Quote to read from
        final Quote2 toUse = (quote != null) ? quote : new Quote2(null);

        // 3. Fields
        for (QuoteField field : inputFields) {
            // With no quote, toUse is a fresh Quote2(null), so updateField's null check still
            // passes and the labels are rewritten from it instead of keeping the previous quote's
            // text. Each pass through Symbol also posts its two tasks again.
            updateField(field, toUse);
        }

        // 4. Broker List
        UiUtil.post(new BrokerListFetcher(10, this));
    }
}
