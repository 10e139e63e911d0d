package recycler;

import android.view.View;

/** Base of the app's row and cell holders shown by a TableParent. */
public class ViewHolder extends ItemHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public final int getAdapterPosition() {
        return position;
    }
}
