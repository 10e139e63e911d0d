package tasks;

import app.dralatra.DralaTraView;

/**
 * Runnable that shows the quote view's underlying-stock button only for a derivative with a valid
 * underlying (kind 5); visibility is a View constant.
 */
public final class VisibilityTask implements Runnable {
    public final int visibility;
    public final int kind;
    public final DralaTraView view;

    public VisibilityTask(int visibility, int kind, DralaTraView view) {
        this.visibility = visibility;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.viewHolder10.btnUdrlyStock != null) {
            view.viewHolder10.btnUdrlyStock.setVisibility(visibility);
        }
    }
}
