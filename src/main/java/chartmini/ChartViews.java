/*
 * Holds view references of a screen or row so later code can reach them; fields stay null until
 * set, which is why the loading runnable checks viewLoading before use.
 */
package chartmini;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class ChartViews {
    public TextView lblDetail;
    public View viewSelect;
    public CustImageButton btnExpand;
    public View viewSepH1;
    public RelativeLayout viewLoading;
    public ImageView imgSurfaceTick;
    public ImageView imgSurfaceVolume;
    public View toggleButton;
    public View intervalSelect;
    public View rangeSelectView;

    public ChartViews() {
    }

    /**
     * The marker argument is not kept.
     */
    public ChartViews(Object marker) {
    }
}
