/*
 * Turns a toolbar click into a screen step chosen by action. Only action 4 does anything: it
 * builds one line of text from the quote shown on the target QuoteFragment and opens the system
 * share chooser. Any other action returns without effect.
 */
package action;

import android.content.Intent;
import android.view.View;

import app.quote.Quote;
import app.quote3.QuoteFragment;

/**
 * Click handler of a screen's toolbar button; action picks the screen. 4: the quote screen's
 * share button sends the quote shown (symbol, name, price) to the share sheet.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 4: {
                QuoteFragment fragment = (QuoteFragment) this.target;
                Quote quote = fragment.currentQuote;
                // With no quote loaded or no activity to start the chooser from, there is nothing
                // to share.
                if (quote == null || fragment.activity == null) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                // The symbol is used when non-empty, else the code; for example, symbol "ABC",
                // name "Alpha" and nominal 12.5 give "ABC Alpha 12.5".
                text.append(quote.symbol != null && quote.symbol.length() > 0 ? quote.symbol : quote.code);
                if (quote.displayName != null && quote.displayName.length() > 0) {
                    text.append(' ').append(quote.displayName);
                }
                // A NaN nominal means no price, so it is left out instead of printing "NaN".
                if (!Double.isNaN(quote.nominal)) {
                    text.append(' ').append(quote.nominal);
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
                fragment.activity.startActivity(Intent.createChooser(send, null));
                break;
            }
            default:
                break;
        }
    }
}
