/*
 * Shows the details of a single quote. onCreateView inflates the layout and looks up the child
 * views into views, and onViewCreated wires the listeners and binds an empty quote. Quotes then
 * arrive through onItemChanged or onDataChanged and wait in pendingData until onResume or a forced
 * change binds them. bindData moves the observer registration to the new quote, picks layout modes
 * for the two pair views by instrument type, hands the quote to each child view and replays every
 * entry of _fields through updateField. onFieldChanged reuses updateField for single-field
 * updates. Taps and link text open order or quote screens, and settings or theme changes refresh
 * the child views.
 */
package app.quote;

import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.x_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.quote.view.TextCallback;
import app.ui.click.ClickHandler;
import app.ui.click.VisibilityUpdater;
import ctrl.RefreshCallback;
import app.lang.Language;
import market.PriceInfo;
import app.quote.Quote2;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;

/**
 * The fragment is its own listener for the composite control, order queue and link view, so their
 * callbacks land in the overrides below.
 */
public class QuoteDetailFragment
extends
    WorkspaceFragment
implements
    RefreshCallback,
    TextCallback,
    GroupAdapter
{
    public static final int INITIAL_VALUE = 0;

    /**
     * Filled in onCreateView; every later use checks each entry for null because a lookup may not
     * find its id in the inflated layout.
     */
    public final QuoteViewHolder views;
    /**
     * The field list passed to the observed quote and replayed by bindData; resetFields rebuilds
     * it while holding the list's own lock.
     */
    public final ArrayList<QuoteField> _fields;
    public boolean hasData;
    /**
     * Only bindData and onDestroy change this, so it stays paired with the observer registration.
     */
    public Quote2 currentData;
    /**
     * The underlying's quote as found by updateField for UdrlySymbol; it is null when the lookup
     * finds nothing.
     */
    public Quote2 underlyingData;
    /**
     * Latest item from onItemChanged, or null when that item was not a Quote2; onResume binds
     * whatever is here, null included.
     */
    public Quote2 pendingData;

    public QuoteDetailFragment()
    {
        // filled below but never kept
        final ArrayList<QuoteField> defaultFields = new ArrayList<QuoteField>();

        this.views = new QuoteViewHolder(0);
        this._fields = new ArrayList<QuoteField>();
        this.hasData = false;
        this.currentData = null;
        this.underlyingData = null;
        this.pendingData = null;

        // Fills _fields with its nine default entries so the list is complete before the first
        // bindData.
        resetFields();
        synchronized(defaultFields)
        {
            if(defaultFields.size() > 0)
            {
                defaultFields.clear();
            }

            defaultFields.add(QuoteField.Symbol);
            defaultFields.add(QuoteField.Nominal);
            defaultFields.add(QuoteField.PrevClose);

            defaultFields.add(QuoteField.WntLink);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container)
    {
        final View result =
                inflater.inflate(
                        LayoutIds.quote_detail_view_ctrl,
                        container, false);

        // 关键：更新 ViewHolder 的主容器引用
        this.viewHolder.rootView = (ViewGroup) result;

        // Views are looked up in the inflated result, not in the container, because attachToRoot
        // is false and the result is not yet in the container.
        views.compositeCtrl = (CompositeCtrl) result.findViewById(ViewIds.compCtrl);
        views.refreshLayout = (SwipeRefreshLayout) result.findViewById(ViewIds.dragToRefresh);

        views.capFundFlowLabel = (TextView) result.findViewById(ViewIds.lblCap_AFEFF);

        views.netChgLabel = (TextView) result.findViewById(ViewIds.lblVal_NChg);
        views.pctChgLabel = (TextView) result.findViewById(ViewIds.lblVal_PChg);
        views.priceLabel = (TextView) result.findViewById(ViewIds.lblVal_Price);

        views.fundFlowLabel = (TextView) result.findViewById(ViewIds.lblVal_AFEFF);
        views.newsLine1Label = (TextView) result.findViewById(ViewIds.lblVal_NewsLine1);
        views.newsLine2Label = (TextView) result.findViewById(ViewIds.lblVal_NewsLine2);
        views.newsLine3Label = (TextView) result.findViewById(ViewIds.lblVal_NewsLine3);
        views.newsLine4Label = (TextView) result.findViewById(ViewIds.lblVal_NewsLine4);

        views.expandBrokerButton = (CustImageButton) result.findViewById(ViewIds.btn_ExpandBroker);

        views.tlogMiniView = (UCTLogMiniView) result.findViewById(ViewIds.tlogMiniView);

        views.orderQueueView = (OrderQueueView) result.findViewById(ViewIds.orderqueueview);
        views.brokerBidView = (UCBrokerCodeView) result.findViewById(ViewIds.viewBrokerBid);
        views.brokerAskView = (UCBrokerCodeView) result.findViewById(ViewIds.viewBrokerAsk);

        views.wntLinkView = (UCWntLinkView) result.findViewById(ViewIds.wntLinkView);

        views.quotePairLeft = (QuoteTCPairView) result.findViewById(ViewIds.quotePairViewL);
        views.quotePairRight = (QuoteTCPairView) result.findViewById(ViewIds.quotePairViewR);

        return result;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Listeners are set before bindData(null) so the child views already point back to this
        // fragment when they first receive data.
        super.onViewCreated(view, savedInstanceState);
        
        if(views.expandBrokerButton != null)
        {
            views.expandBrokerButton.setOnClickListener(
                    new ClickHandler(15, this));
        }

        // Registers this fragment as the composite control's listener and gives it the child
        // fragment manager and the swipe layout; onDestroyView clears the listener again.
        if(views.compositeCtrl != null)
        {
            ((CompositeCtrl) views.compositeCtrl).setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl) views.compositeCtrl).fillRemaining = false;
            ((CompositeCtrl) views.compositeCtrl).setRefreshLayout((SwipeRefreshLayout) views.refreshLayout, true);
            ((CompositeCtrl) views.compositeCtrl).listener = this;
        }

        if(views.orderQueueView != null)
        {
            // Stays false when appContext is null or the settings refuse, so the queue then comes
            // up with order entry disabled.
            boolean orderEnabled = false;

            ((OrderQueueView) views.orderQueueView).active = true;

            if(this.appContext != null && this.appContext.settings.canEnableOrder())
            {
                orderEnabled = true;
            }

            ((OrderQueueView) views.orderQueueView).setOrderEnabled(orderEnabled);
            ((OrderQueueView) views.orderQueueView).listener = this;
        }

        if(views.wntLinkView != null)
        {
            ((UCWntLinkView) views.wntLinkView).callback = this;
        }

        // A null binding drops any previous quote's observer and runs every field against an empty
        // Quote2, so the labels start cleared.
        this.bindData(null);

        // Refreshes the composite control only after the bind, so it lays out views that already
        // hold the cleared values.
        if(views.compositeCtrl != null)
        {
            ((CompositeCtrl) views.compositeCtrl).refreshViews();
        }
    }

    @Override
    public final void onRefreshing(Boolean refreshing)
    {
        // Only a true value acts; a false value leaves navigation as it is.
        if (refreshing)
        {
            this.setNavigationEnabled(false);
        }
    }

    @Override
    public final void onDestroyView()
    {
        // Drops the composite listener and the link callback before super, so these controls stop
        // calling back into a fragment whose view is gone.
        if(views.compositeCtrl != null)
        {
            ((CompositeCtrl) views.compositeCtrl).attachFragments();
            
            ((CompositeCtrl) views.compositeCtrl).listener = null;
        }

        if(views.wntLinkView != null)
        {
            ((UCWntLinkView) views.wntLinkView).callback = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onDetach()
    {
        mCalled = true;
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Visibility comes from the detail-visible setting and is false when appContext is null.
        Runnable task =
                new VisibilityUpdater(
                        this, this.appContext != null && this.appContext.settings.isDetailVisible(), 3);

        UiUtil.runOnUi(task);

        // Binds the stored item; if none arrived, or the last one was not a Quote2, this unbinds
        // the current quote.
        this.bindData(pendingData);
    }

    @Override
    public final void onScroll(Boolean scrollUp)
    {
    }

    @Override
    public final void onDestroy()
    {
        // Unregisters from the bound quote so it no longer holds this fragment as an observer
        // after destruction.
        if(currentData != null)
        {
            currentData.removeObserver(this);
            currentData = null;
        }

        mCalled = true;
    }

    /** A queue level was tapped: an order ticket opens for the shown quote at that level's price. */
    public final void showOrderEntry(QueueEntry entry) {
        // Reads currentData once, so the checks and the draft use the same quote even if a bind
        // happens in between.
        Quote2 quote = this.currentData;
        if (quote == null || entry == null || android.support.v4.media.f_2.isNullOrEmpty(quote.code)) {
            return;
        }
        OrderDraft draft = new OrderDraft();
        draft.code = quote.code;
        draft.openPrice = entry.price;
        draft.enabled = true;
        // The draft carries the shown code, the tapped level's price as openPrice and enabled set
        // to true.
        navigateTo(ScreenId.VelneBex, draft);
    }

    @Override
    public final void onItemChanged(Object in, boolean force)
    {
        // Any input that is not a Quote2, null included, clears pendingData rather than keeping an
        // older item.
        if(! (in instanceof Quote2))
        {
            pendingData = null;
        }
        else
        {
            pendingData = (Quote2) in;
        }

        // Without force, or when not resumed, the item waits in pendingData until onResume binds
        // it.
        if(force && this.isResumed())
        {
            this.bindData(pendingData);
        }
    }

    @Override
    public final void onDataChanged(Object in)
    {
        // Never forces, so data from this path waits in pendingData until onResume or a forced
        // onItemChanged binds it.
        onItemChanged(in, false);
    }

    /**
     * The quote is compared by reference: rebinding the same object skips re-registration but
     * still pushes the quote to every child view and replays all fields.
     */
    public final void bindData(Quote2 quote)
    {
        int layoutModeL, layoutModeR;
        boolean supportFf;

        if(quote != currentData)
        {
            if(currentData != null)
            {
                currentData.removeObserver(this);
                currentData = null;
            }

            if(quote != null)
            {
                currentData = quote;

                // The list is rebuilt right before it goes to addObserver, so the new quote is
                // registered for the full default set.
                resetFields();
                currentData.addObserver(this, _fields);
            }
        }

        // A CBBC gets modes 5 and 6, a warrant 3 and 4, and any other quote or no quote 1 and 2;
        // CBBC is tested first, so a quote reporting both gets 5 and 6.
        if (currentData != null)
        {
            if (currentData.isCbbc())
            {
                layoutModeL = 5;
                layoutModeR = 6;
            }
            else if (currentData.isWarrant())
            {
                layoutModeL = 3;
                layoutModeR = 4;
            }
            else
            {
                layoutModeL = 1;
                layoutModeR = 2;
            }
        }
        else
        {
            layoutModeL = 1;
            layoutModeR = 2;
        }

        // For warrants and CBBCs the link view is cleared here and later pointed at the underlying
        // by updateField's UdrlySymbol case; other quotes give it the quote itself.
        final boolean isDerivative =
                currentData != null && (currentData.isWarrant() || currentData.isCbbc());

        if(views.wntLinkView != null)
        {
            if(isDerivative)
            {
                ((UCWntLinkView) views.wntLinkView).setDataContext(null);
            }
            else
            {
                ((UCWntLinkView) views.wntLinkView).setDataContext(currentData);
            }
        }

        final Quote2 snapshot = currentData;
        // With no quote bound, a null code goes to marketOf.
        final DataSource quoteSource = UiUtil.marketOf(snapshot != null ? snapshot.code : null);

        // the shorter interval applies only to SSE and SZSE quotes
        if (this.appContext != null)
        {
            // Example: setting on and an SZSE code gives true and a 30 second interval; an SSE
            // code with the setting off gives 120; a null appContext always gives 120.
            supportFf = this.appContext.settings.isShortRefreshEnabled()
                      && (quoteSource == DataSource.SSE || quoteSource == DataSource.SZSE);
        }
        else
        {
            supportFf = false;
        }

        final int intervalSeconds = supportFf ? 30 : 120;

        UiUtil.runOnUi(
                new Formatter(this, supportFf, intervalSeconds));

        if (views.tlogMiniView != null)
        {
            ((UCTLogMiniView) views.tlogMiniView).setDataContext(currentData);
        }

        if (views.orderQueueView != null)
        {
            ((OrderQueueView) views.orderQueueView).setDataContext(currentData);
        }

        if (views.brokerBidView != null)
        {
            ((UCBrokerCodeView) views.brokerBidView).setDataContext(currentData);
        }

        if (views.brokerAskView != null)
        {
            ((UCBrokerCodeView) views.brokerAskView).setDataContext(currentData);
        }

        if (views.quotePairLeft != null)
        {
            ((QuoteTCPairView) views.quotePairLeft).applyDataContext(currentData, layoutModeL);
        }

        if (views.quotePairRight != null)
        {
            ((QuoteTCPairView) views.quotePairRight).applyDataContext(currentData, layoutModeR);
        }

        this.done = false;

        // Without a bound quote, each field is written from an empty Quote2, which clears the
        // labels.
        Quote2 target = (currentData != null) ? currentData : new Quote2(null);

        // refresh children
        for(QuoteField qf : _fields)
        {
            this.updateField(qf, target);
        }

        UiUtil.runOnUi(new x_2(15, this));

        UiUtil.runOnUi(new ViewUpdateTask2(13, this));
    }

    /**
     * Returns early for a null target or None; fields without a case here fall to default and
     * change nothing. bindData calls it once per list entry and onFieldChanged once per change.
     */
    public final void updateField(QuoteField qf, Quote2 target)
    {
        if(target == null || qf.equals(QuoteField.None))
        {
            return;
        }

        switch(qf)
        {
        case UdrlySymbol:
            {
                // The formatted underlying code is looked up in tradeData; when nothing is found,
                // underlyingData ends up null.
                String codeUnderlying = UiUtil.formatSymbol(target.underlyingCode, DataSource.None, 2);

                Quote2 quoteUnderlying = tradeData.findQuote(codeUnderlying, false);

                if(underlyingData != null)
                {
                    underlyingData = null;
                }

                // set new value

                if(quoteUnderlying != null)
                {
                    underlyingData = quoteUnderlying;
                }

                // Market and derivative checks read currentData, not target, so a call from
                // onFieldChanged with another source still uses the bound quote's market.
                final Quote2 snapshotL1 = currentData;
                final DataSource srcL1 = UiUtil.marketOf(snapshotL1 != null ? snapshotL1.code : null);
                final boolean isDrvL1 = (currentData != null && (currentData.isWarrant() || currentData.isCbbc()));

                boolean udrlyEnabled = false;

                // Without appContext, udrlyEnabled stays false and the left pair view gets a null
                // underlying.
                if (this.appContext != null)
                {
                    udrlyEnabled = this.appContext.settings
                            .isUnderlyingEnabled(srcL1);
                }

                // Only derivatives point the link view at the underlying; other quotes keep the
                // context that bindData set.
                if(views.wntLinkView != null)
                {
                    if (isDrvL1)
                    {
                        ((UCWntLinkView) views.wntLinkView).setDataContext(underlyingData);
                    }
                }

                if (views.quotePairLeft != null)
                {
                    ((QuoteTCPairView) views.quotePairLeft).setDataContextUdrly(
                            udrlyEnabled ? underlyingData : null);
                }

                break;
            }

        case NewsLine1:
            {
                setTextLater(
                        views.newsLine1Label,
                        target.newsLine1);
                break;
            }

        case NewsLine2:
            {
                setTextLater(
                        views.newsLine2Label,
                        target.newsLine2);
                break;
            }

        case NewsLine3:
            {
                setTextLater(
                        views.newsLine3Label,
                        target.newsLine3);
                break;
            }

        case NewsLine4:
            {
                setTextLater(
                        views.newsLine4Label,
                        target.newsLine4);
                break;
            }

        case Nominal:
            {
                setTextLater(
                        views.priceLabel,
                        ValueFormatter.format(FormatType.Nominal, target.nominal));
                break;
            }

        case NetChg:
            {
                // A net change also restyles the percent-change and price labels from the same
                // netChange value, so all three change style together.
                setTextLaterStyled(
                        views.netChgLabel,
                        ValueFormatter.format(FormatType.NetChg, target.netChange),
                        TextStyle.UpDownVal,
                        target.netChange);

                this.setTextAsync(views.pctChgLabel, TextStyle.PctChg, target.netChange, false);

                this.setTextAsync(views.priceLabel, TextStyle.UpDownVal, target.netChange, true);

                break;
            }

        case PctChg:
            {
                setTextLater(
                        views.pctChgLabel,
                        ValueFormatter.format(FormatType.PctChg, target.pctChange));
                break;
            }

        case AFEFundFlow:
            {
                setTextLaterStyled(views.fundFlowLabel,
                        ValueFormatter.format(FormatType.FormatAFEFF, target.fundFlow),
                        TextStyle.UpDownVal,
                        target.fundFlow);

                break;
            }

        default:
            break;
        }
    }

    /**
     * Clears the list before refilling it, so repeated calls always leave the same nine entries in
     * the same order, with no duplicates.
     */
    public final void resetFields()
    {
        synchronized(_fields)
        {
            if(_fields.size() > 0)
            {
                _fields.clear();
            }

            this._fields.add(QuoteField.UdrlySymbol);
            this._fields.add(QuoteField.Nominal);
            this._fields.add(QuoteField.NetChg);
            this._fields.add(QuoteField.PctChg);
            this._fields.add(QuoteField.NewsLine1);
            this._fields.add(QuoteField.NewsLine2);
            this._fields.add(QuoteField.NewsLine3);
            this._fields.add(QuoteField.NewsLine4);
            this._fields.add(QuoteField.AFEFundFlow);
        }
    }

    @Override
    public final void onText(String text)
    {
        if(f_2.isNullOrEmpty(text))
        {
            return;
        }

        // The text travels as the record's tag to the QuoteL1 screen.
        OrderRecord reference = new OrderRecord();

        reference.tag = text;

        this.navigateTo(ScreenId.QuoteL1, reference);
    }

    @Override
    public final void onBuyOrder(PriceInfo info)
    {
        if (info == null)
        {
            return;
        }

        // Needs both a price and a bound quote with a code; without either, no screen opens.
        if (this.currentData == null
                || f_2.isNullOrEmpty(this.currentData.code))
        {
            return;
        }

        String code = this.currentData.code;
        double priceDefault = info.price;

        if (f_2.isNullOrEmpty(code))
        {
            return;
        }

        // Unlike showOrderEntry, the code goes in through setCode and enabled is left untouched.
        final OrderDraft reference = new OrderDraft();

        reference.setCode(code);
        reference.openPrice = priceDefault;

        this.navigateTo(ScreenId.VelneBex, reference);
    }

    @Override
    public final void onSettingsChanged(Language lang)
    {
        // The title updates first, then the language goes to the queue, the broker views refresh
        // and the trade log redraws its rows.
        updateTitle();
        if (views.orderQueueView != null)
        {
            ((OrderQueueView) views.orderQueueView).applyLanguage(lang);
        }

        if (views.brokerBidView != null)
        {
            ((UCBrokerCodeView) views.brokerBidView).refresh();
        }

        if (views.brokerAskView != null)
        {
            ((UCBrokerCodeView) views.brokerAskView).refresh();
        }

        if (views.tlogMiniView != null)
        {
            ((UCTLogMiniView) views.tlogMiniView).refreshRows();
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme scheme)
    {
        // super runs first; then the scheme goes to the queue, the broker views, the log, the link
        // buttons and the composite background.
        super.onLanguageChanged(scheme);

        if (views.orderQueueView != null)
        {
            ((OrderQueueView) views.orderQueueView).applyTheme(scheme);
        }

        if (views.brokerBidView != null)
        {
            ((UCBrokerCodeView) views.brokerBidView).refresh();
        }

        if (views.brokerAskView != null)
        {
            ((UCBrokerCodeView) views.brokerAskView).refresh();
        }

        if (views.tlogMiniView != null)
        {
            ((UCTLogMiniView) views.tlogMiniView).refreshRows();
        }

        if (views.wntLinkView != null)
        {
            ((UCWntLinkView) views.wntLinkView).refreshAllButtons();
        }

        if (views.compositeCtrl != null)
        {
            ((CompositeCtrl) views.compositeCtrl).applyBackground();
        }
    }

    @Override
    public final void onFieldChanged(
            app.ui6.DataSource source,
            QuoteField fieldId)
    {
        super.onFieldChanged(source, fieldId);

        // Only Quote2 sources get a field update, applied against that source rather than
        // currentData.
        if (source instanceof Quote2)
        {
            updateField(fieldId, (Quote2) source);
        }
    }

    /** Whether the broker queues show broker names instead of codes; the toggle flips it. */
    public boolean showBrokerNames = false;
}
