/*
 * Fragment that shows a quote meter and keeps it tied to the current session's message queue.
 * onAttach picks up the Activity and two singletons, and onCreateView fills the views holder.
 * onStart and onStop add and remove language and theme subscriptions on the app config. onResume
 * rebinds both the meter view and the fragment itself to the session queue. Changes come in
 * through onDataChanged and are handed to the UI thread as small runnables. onDestroyView and
 * onDestroy release the two queue subscriptions separately.
 */
package app.settings3;

import app.data2.ViewMode;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

import app.actionbar.SwitchRunnable;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.quote.MessageQueue;
import app.quote.view.OrderQueueUpdate;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.ui4.RefreshTask;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class QuoteMeterFragment extends DialogListener implements DataListener, PropertyChangeListener {
    /**
     * Set only in onAttach, and only when the context is an Activity. While it is null, no
     * runnable is posted to the UI thread.
     */
    public Activity activity;
    public AppConfig dataManager;
    /**
     * The queue this fragment is subscribed to for IsExceedLimit. It is null until onResume finds
     * a session queue, and null again after onDestroy.
     */
    public MessageQueue quoteModel;
    public TradeSessionState userSettings;
    public final QuoteMeterViews views = new QuoteMeterViews();

    @Override
    public final void onPause() {
        // Only marks calledSuper. The meter stays subscribed while paused and is rebound on the
        // next onResume.
        calledSuper = true;
    }

    @Override
    public final void onResume() {
        calledSuper = true;
        QuoteMeterViews quoteMeterViews = this.views;
        UCQuoteMeterView uCQuoteMeterView = quoteMeterViews.quoteMeterView;
        if (uCQuoteMeterView != null) {
            TradeSessionState tradeSessionState = this.userSettings;
            MessageQueue messageQueue = tradeSessionState.messageQueue;
            boolean meterEnabled = tradeSessionState.quoteMeterEnabled;
            DataSource dataSource = uCQuoteMeterView.quoteMeter;
            // Drops the view's previous source first. This way, repeated resumes leave the view
            // registered with at most one queue.
            if (dataSource != null) {
                dataSource.unsubscribeAll(uCQuoteMeterView);
                uCQuoteMeterView.quoteMeter = null;
            }
            // With no session queue, the view stays unbound, but the enabled flag and the refresh
            // below are still applied.
            if (messageQueue != null) {
                uCQuoteMeterView.quoteMeter = messageQueue;
                messageQueue.subscribeAll(uCQuoteMeterView, uCQuoteMeterView.fieldList);
            }
            uCQuoteMeterView.freeEnabled = meterEnabled;
            uCQuoteMeterView.refreshAll();
        }
        MessageQueue messageQueue2 = this.userSettings.messageQueue;
        // Same detach-then-attach order for the fragment's own IsExceedLimit subscription, so a
        // changed session queue replaces the old one.
        if (this.quoteModel != null) {
            this.quoteModel.unsubscribe(this, QuoteField.IsExceedLimit);
            this.quoteModel = null;
        }
        if (messageQueue2 != null) {
            this.quoteModel = messageQueue2;
            messageQueue2.subscribe(this, QuoteField.IsExceedLimit);
        }
        // Runs even when there is no queue. updateLimitState then falls back to a flag of true.
        updateLimitState();
        UCQuoteMeterView uCQuoteMeterView2 = quoteMeterViews.quoteMeterView;
        if (uCQuoteMeterView2 != null) {
            uCQuoteMeterView2.setHighlighted(true);
            quoteMeterViews.quoteMeterView.refreshAll();
        }
    }

    @Override
    public final void onStart() {
        calledSuper = true;
        // These two subscriptions must stay paired with the unsubscribes in onStop, using the same
        // fields, or the fragment keeps getting config changes after it stops.
        dataManager.subscribe(this, QuoteField.CurrLang);
        dataManager.subscribe(this, QuoteField.CurrTheme);
    }

    @Override
    public final void onStop() {
        calledSuper = true;
        dataManager.unsubscribe(this, QuoteField.CurrLang);
        dataManager.unsubscribe(this, QuoteField.CurrTheme);
    }

    @Override
    public final void onDataChanged(DataSource dataSource, QuoteField quoteField) {
        // Config changes are told apart by field ordinal. Queue changes only count for one
        // ordinal, and any other source or field is ignored.
        if (dataSource instanceof AppConfig) {
            AppConfig appConfig = (AppConfig) dataSource;
            int fieldOrdinal = quoteField.ordinal();
            QuoteMeterViews quoteMeterViews = this.views;
            // The ordinal 5 branch reads the theme and re-highlights the meter. The ordinal 4
            // branch further down reads the language and requests a redraw. Every other config
            // ordinal returns at once.
            if (fieldOrdinal != 4) {
                if (fieldOrdinal == 5) {
                    ColorTheme colorTheme = appConfig.theme;
                    UCQuoteMeterView uCQuoteMeterView = quoteMeterViews.quoteMeterView;
                    if (uCQuoteMeterView != null) {
                        uCQuoteMeterView.setHighlighted(true);
                    }
                    Activity activity = this.activity;
                    if (activity != null) {
                        // The rest of the UI update is posted with runOnUiThread. Without an
                        // Activity, only the meter view itself is touched.
                        activity.runOnUiThread(new SwitchRunnable(21, this));
                        return;
                    }
                    return;
                }
                return;
            }
            Language language = appConfig.language;
            UCQuoteMeterView uCQuoteMeterView2 = quoteMeterViews.quoteMeterView;
            if (uCQuoteMeterView2 != null) {
                uCQuoteMeterView2.requestRedraw();
            }
            Activity activity2 = this.activity;
            if (activity2 != null) {
                activity2.runOnUiThread(new RefreshTask(18, this));
                return;
            }
            return;
        }
        // Only a MessageQueue change with ordinal 469 re-reads the limit state.
        if ((dataSource instanceof MessageQueue) && quoteField.ordinal() == 469) {
            updateLimitState();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.dataManager = AppConfig.getInstance();
            this.userSettings = TradeSessionState.getInstance();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because a fragment hands its root view back for the framework to
        // add.
        View inflate = layoutInflater.inflate(LayoutIds.quote_meter_view_ctrl, viewGroup, false);
        UCQuoteMeterView uCQuoteMeterView = (UCQuoteMeterView) inflate.findViewById(ViewIds.quoteMeterView);
        QuoteMeterViews quoteMeterViews = this.views;
        quoteMeterViews.quoteMeterView = uCQuoteMeterView;
        quoteMeterViews.remarkTitleView = (TextView) inflate.findViewById(ViewIds.lbl_RemarkTitle);
        quoteMeterViews.remarkView = (TextView) inflate.findViewById(ViewIds.lbl_Remark);
        quoteMeterViews.exceedLimitView = (TextView) inflate.findViewById(ViewIds.lbl_ExceedLimit);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        calledSuper = true;
        // Releases the subscription made in onResume. The meter view's own subscription is
        // released earlier, in onDestroyView.
        if (this.quoteModel != null) {
            this.quoteModel.unsubscribe(this, QuoteField.IsExceedLimit);
            this.quoteModel = null;
        }
    }

    @Override
    public final void onDestroyView() {
        calledSuper = true;
        UCQuoteMeterView uCQuoteMeterView = this.views.quoteMeterView;
        // Runs while the view still exists. It unhooks the meter from its queue, so the queue does
        // not keep notifying a view that is being torn down.
        if (uCQuoteMeterView != null && uCQuoteMeterView.quoteMeter != null) {
            uCQuoteMeterView.quoteMeter.unsubscribeAll(uCQuoteMeterView);
            uCQuoteMeterView.quoteMeter = null;
        }
    }

    @Override
    public final void onDetach() {
        calledSuper = true;
    }

    /**
     * Reads the queue's limitFlag, or uses true when no queue is bound, and posts an
     * OrderQueueUpdate carrying it. For example, a bound queue with limitFlag false posts false,
     * while an unbound fragment posts true. Nothing is posted without an Activity.
     */
    public final void updateLimitState() {
        boolean limitFlag;
        MessageQueue messageQueue = this.quoteModel;
        if (messageQueue != null) {
            limitFlag = messageQueue.limitFlag;
        } else {
            limitFlag = true;
        }
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new OrderQueueUpdate(this, limitFlag, 1));
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        propertyChangeEvent.getPropertyName();
        Object source = propertyChangeEvent.getSource();
        MessageQueue messageQueue = this.quoteModel;
        if (messageQueue != null) {
            source.equals(messageQueue);
        }
    }
}
