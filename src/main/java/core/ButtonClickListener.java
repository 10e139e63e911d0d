package core;

import android.view.View;

import app.quote.Quote2;
import app.quote.detail.QuoteHKFragment;
import app.text.UiUtil;

/**
 * One click listener for buttons of the quote screens; action picks the handler and target is the
 * screen the handler expects. 20: the underlying stock button of a warrant or CBBC quote opens the
 * underlying's quote on the same screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 20: {
                QuoteHKFragment fragment = (QuoteHKFragment) this.target;
                Quote2 quote = fragment.quote;
                if (quote != null && UiUtil.isValidCode(quote.underlyingCode)) {
                    fragment.requestSymbol(quote.underlyingCode, false);
                }
                break;
            }
            default:
                break;
        }
    }
}
