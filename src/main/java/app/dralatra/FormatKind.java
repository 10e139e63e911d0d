package app.dralatra;

/**
 * Work the quote view posts for later. 0: after a new quote is bound, the symbol and the
 * watchlist state of the add button are shown again. 1: once the view has settled, the trade log
 * is loaded again.
 */
public final class FormatKind implements Runnable {

    public final DralaTraView owner;
    public final int kind;

    public FormatKind(DralaTraView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.refreshSymbol();
                owner.refreshSymbolList();
                break;
            default:
                if (owner.viewHolder10.tlogView != null) {
                    owner.viewHolder10.tlogView.reload(false);
                }
                break;
        }
    }
}
