/*
 * Plain holder of view references filled in by other code; both constructors ignore their argument
 * and leave every field null.
 */
package app.ui.click;

import android.view.View;
import android.widget.TextView;

public final class ViewRefs {
    public TextView titleText;
    public TextView valueText;
    public TextView subText;
    public View loginView;
    public View bgView;
    public View divider;

    public ViewRefs(int i) {}

    public ViewRefs(Object o) {}

    // views that TicketChargesViewHolder binds by id
    public View rootView;
}
