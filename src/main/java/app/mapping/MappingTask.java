package app.mapping;

import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote2.QuoteRowHolder;

/**
 * A quote row's cell update, run on the UI thread. Kind 3: the row's MTC (raw) column is written
 * from the quote into the row's other-value text.
 */
public final class MappingTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public MappingTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3: {
                QuoteRowHolder holder = (QuoteRowHolder) this.target;
                Quote2 quote = (Quote2) this.value;
                if (quote != null && holder.views.otherText != null) {
                    holder.setColumnText(QuoteField.MTCRaw, quote, holder.views.otherText, false);
                }
                break;
            }
            default:
                break;
        }
    }
}
