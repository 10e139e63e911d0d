/*
 * Runs one of two actions on a HeaderScreen, chosen by op at construction: op 0 selects the quote
 * panel, and any other value updates the layout.
 */
package app.quote3;

public final class ControllerRunnable implements Runnable {
    public final int op;
    public final HeaderScreen owner;

    public ControllerRunnable(HeaderScreen owner, int op) {
        this.op = op;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int op = this.op;
        HeaderScreen owner = this.owner;
        switch (op) {
            case 0:
                owner.selectPanel(owner.quotePanel);
                return;
            default:
                owner.updateLayout();
                return;
        }
    }
}
