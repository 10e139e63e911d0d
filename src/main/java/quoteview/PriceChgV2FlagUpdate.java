package quoteview;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

/**
 * Stores a quote's ceiling/floor flag (above 0 ceiling, below 0 floor, 0 or Short.MIN_VALUE
 * none) in its price-change view and redraws it. Runs on the view's handler.
 */
public final class PriceChgV2FlagUpdate implements Runnable {
    private final UCPriceChgViewV2 view;
    private final short flag;

    public PriceChgV2FlagUpdate(UCPriceChgViewV2 view, short flag) {
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.view.ceFlag != this.flag) {
            this.view.ceFlag = this.flag;
            this.view.invalidate();
        }
    }
}
