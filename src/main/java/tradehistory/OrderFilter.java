package tradehistory;

import java.util.Date;

import app.util.ByteUtils;
import app.data2.BSType;
import app.data2.Exchange;
import app.data2.StatusType;
import app.model.OrderData;
import app.text.ItemFilter;
import app.text.UiUtil;

/**
 * Accepts an order id string when that order matches the owner's account, stock, side, status and
 * date-range filters.
 */
public final class OrderFilter implements ItemFilter {
    public final TradeHistoryFragment owner;
    public final String stockCode;
    public final String account;

    public OrderFilter(TradeHistoryFragment owner, String stockCode, String account) {
        this.owner = owner;
        this.stockCode = stockCode;
        this.account = account;
    }

    @Override
    public boolean accept(Object item) {
        boolean r = false;
        OrderData order;

        if (item == null) {
            return r;
        }

        if (!(item instanceof String)) {
            return r;
        }

        // Ids not found in the owner's store are rejected.
        if ((order = this.owner.orderStore.findOrder((String) item, false, false, false)) == null) {
            return r;
        }

        String code = UiUtil.getCodePart(this.stockCode, 2);
        app.data2.DataSource exchg = UiUtil.getDataSource(this.stockCode);

        // Rejected when f_2.isNullOrEmpty holds for the account. Otherwise the account must equal the order's
        // exactly.
        if (android.support.v4.media.f_2.isNullOrEmpty(this.account)) {
            return r;
        }

        if (!this.account.equals(order.accountNo)) {
            return r;
        }

        // Symbol and exchange are compared only when the code part of stockCode passes f_2.isNullOrEmpty. Then
        // both must match.
        if (android.support.v4.media.f_2.isNullOrEmpty(code) == false) {
            if (code.equals(order.symbol) == false) {
                return r;
            }

            if (exchg.equals(order.exchange) == false) {
                return r;
            }
        }

        if (this.owner.sideFilter != BSType.All && this.owner.sideFilter != order.bsType) {
            return r;
        }

        StatusType f;

        // The cases are order status ordinals, so reordering that enum changes this mapping.
        // Unlisted statuses count as NewOrder or Processing, depending on showNewOrderStatus.
        if (this.owner.statusFilter != StatusType.All) {
            // cases are ordinals of the order status
            switch (order.status.ordinal()) {
                case 1:
                    f = (StatusType.PFilled);
                    break;

                case 2:
                case 28: // FF, the status a fully filled order gets
                    f = (StatusType.Completed);
                    break;

                case 5:
                    f = (StatusType.Cancelled);
                    break;

                case 6:
                    f = (StatusType.Expired);
                    break;

                case 7:
                    f = (StatusType.PApproval);
                    break;

                case 13:
                    f = (StatusType.Queued);
                    break;

                case 21:
                case 22:
                case 23:
                    f = (StatusType.Rejected);
                    break;

                default:
                    f = UiUtil.showNewOrderStatus ? ((StatusType.NewOrder)) : (StatusType.Processing);
                    break;
            }

            if (this.owner.statusFilter != f) {
                return r;
            }
        }

        Date d = order.lastInstrTime;
        Date upper = this.owner.toDate;
        Date lower = this.owner.fromDate;
        int offset = this.owner.settings.getTimeOffset();

        // check inside date-range
        boolean inBound = (ByteUtils.compareDates(d, upper, offset) != 1) && (ByteUtils.compareDates(d, lower, offset) != -1);

        if (inBound == false) {
            return r;
        }

        r = true;

        return r;
    }

}
