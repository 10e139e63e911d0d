package app.ui5;

import android.view.View;

import app.data2.ScreenId;
import app.data2.ViewMode;
import app.order.OrderRecord;

/**
 * Click listener of a few MX/TC screen buttons, kind picking the screen: 1 the portfolio's
 * order history tab, 6 the chart's zoom button (the chart opens full screen), 7 and 8 the equity
 * list rows' price buttons, 9 the index list's expand arrow (the full index page), 12 the
 * derivatives login's and 13 the equity login's "forgot password" link, 15 the quote meter's
 * confirm, 18 the order confirmation's confirm, 19 the MX ticket's back, 22 a calendar day, 23 an
 * order queue row.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                app.order.ui2.PortfolioFragment f = (app.order.ui2.PortfolioFragment) this.target;
                if (f.histOrderbook != null) {
                    f.setContent(f.histOrderbook);
                }
                return;
            }
            case 6: {
                app.chart.ChartFragment f = (app.chart.ChartFragment) this.target;
                if (f.dataSource != null) {
                    OrderRecord record = new OrderRecord();
                    record.orderType = ViewMode.Full;
                    record.tag = f.dataSource.code;
                    f.navigateTo(ScreenId.Chart, record);
                }
                return;
            }
            case 9:
                ((app.quote.rows.IndexFragment) this.target).openIndexPage();
                return;
            case 12:
                // The same popover the workspace login opens for "forgot password".
                new app.actionbar.ActionClickListener(18, this.target).onClick(view);
                return;
            case 13: {
                // Equity login: "forgot password" opens its forgot-password page as its popup.
                app.login2.LoginFragment2 f = (app.login2.LoginFragment2) this.target;
                if (f.forgotPwdDialog != null) {
                    f.showPopup(f.forgotPwdDialog);
                }
                return;
            }
            case 7:
                // Equity list row: the price button reports the price field, which the list answers
                // with a ticket for the row at its price.
                ((app.equity.QuoteRowHolder) this.target).notifyChanged(app.data2.QuoteField.Nominal);
                return;
            case 8:
                // US equity list row: the same for its price button.
                ((app.equity2.RowViewHolder) this.target).notifyChanged(app.data2.QuoteField.Nominal);
                return;
            case 15: {
                // Quote meter: "confirm" accepts the quote limits (the back button declines them)
                // and leaves the page.
                ui.quotemeter.QuoteMeterFragment f = (ui.quotemeter.QuoteMeterFragment) this.target;
                if (f.presenter != null && f.limitInfo != null && f.subType != ViewMode.Detail) {
                    app.text.UiUtil.runInBackground(new app.mapping.ListRefreshTask(0, f.presenter, f.limitInfo, true));
                }
                f.navigateBack();
                return;
            }
            case 14: {
                // The login's OTP step: back leaves the step (its login screen puts it away).
                app.login2.OtpFragment f = (app.login2.OtpFragment) this.target;
                f.hideKeyboard(view);
                f.navigateBack();
                return;
            }
            case 18: {
                // Order confirmation sheet: "confirm" sends the waiting order through its ticket.
                app.velnebex.TicketConfirmFragment f = (app.velnebex.TicketConfirmFragment) this.target;
                if (f.parentFragment != null) {
                    ((app.velnebex.TicketListener) f.parentFragment).onTicketUpdated();
                }
                return;
            }
            case 19:
                // MX ticket: back.
                ((app.velnebex.VelneBexFragment) this.target).navigateBack();
                return;
            case 22: {
                // Calendar: a day cell (its tag is the index into dayCells) becomes the selected date.
                app.widgets.CalendarView cal = (app.widgets.CalendarView) this.target;
                Object tag = view.getTag();
                if (tag instanceof Integer && (Integer) tag < cal.dayCells.size()) {
                    java.util.Date day = cal.dayCells.get((Integer) tag);
                    cal.setSelected(day);
                    if (cal.listener != null) {
                        ((calendar.DateSelectListener) cal.listener).onDateSelected(cal, day);
                    }
                }
                return;
            }
            case 23: {
                // Order queue: a row (its tag is its index) goes to the queue's listener.
                com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView q = (com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView) this.target;
                if (q.listener != null && view.getTag() instanceof Integer) {
                    q.listener.onOrderQueueItem(q, (Integer) view.getTag());
                }
                return;
            }
            default:
                return;
        }
    }
}
