package ctrl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

/**
 * Long-click listener of a draggable list: a long press on a row lifts it, i.e. takes a picture of
 * the row that the list then moves with the finger (drag mode) until the touch ends.
 */
public final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
    public final TCCustListView list;

    public DragLongClickListener(TCCustListView list) {
        this.list = list;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable image = new BitmapDrawable(list.getResources(), bitmap);
        Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        image.setBounds(bounds);
        list.originBounds = new Rect(bounds);
        list.dragBounds = bounds;
        list.dragImage = image;
        list.dragOffset = 0;
        list.downY = list.touchY >= 0 ? list.touchY : view.getTop();
        list.dragActive = true;
        list.dragging = Boolean.TRUE;
        list.invalidate();
        return true;
    }
}
