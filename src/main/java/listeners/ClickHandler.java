package listeners;

import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;
import app.quote.Quote2;

/**
 * Click listener of the stock pad's digit keys (kind 10), the fundamentals page's underlying
 * button (kind 16) and the workspace HK trade login's settings button (kind 21).
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 10: {
                // Stock pad: a digit key adds its digit to the code, up to maxDigits digits.
                com.taltelin.mobilecore.uicomponent.StockPadView pad = (com.taltelin.mobilecore.uicomponent.StockPadView) this.target;
                int[] keys = com.taltelin.mobilecore.uicomponent.StockPadView.DIGIT_KEY_IDS;
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i] == view.getId() && pad.stockCode.length() < com.taltelin.mobilecore.uicomponent.StockPadView.maxDigits) {
                        pad.stockCode.append(i);
                        pad.notifyCodeChanged();
                    }
                }
                return;
            }
            case 16: {
                // Fundamentals: the warrant's underlying opens in the quote page.
                fundamental.FundamentalFragment f = (fundamental.FundamentalFragment) this.target;
                Quote2 q = f.stock;
                if (q != null && app.text.UiUtil.hasText(q.underlyingSymbol)) {
                    OrderRecord record = new OrderRecord();
                    record.tag = q.underlyingSymbol;
                    f.navigateTo(ScreenId.QuoteL1, record);
                }
                return;
            }
            case 21:
                // HK trade login: the settings button acts as the broker list label does.
                new app.ui4.ClickDispatcher(21, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
