/*
 * Positions a dialog window with no title bar just above or just below an anchor view. Callers set
 * the anchor and content views with setAnchor and the size with setSize before showing it. onStart
 * then applies any anchor or position overrides and measures both views with computeAnchorRect. It
 * writes gravity, x, y, width and height into the window attributes. Both rectangles are shifted
 * up by an offset taken from the current activity's visible display frame, so they line up with
 * the dialog's coordinates.
 */
package app.ui6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.IntEnums;

import app.res.AppContext;
import app.res.StyleIds;
import app.settings2.AppConfig;
import app.text.UiUtil;

import java.util.Locale;

/**
 * Dialog placed next to an anchor view. When IntEnums.equal(anchorPosition, 1) holds, it sits above the
 * anchor; otherwise below. The default position is 2.
 */
public final class AnchoredDialog extends Dialog {
    /**
     * The rectangle of this view supplies the dialog's x and y in onStart. A null view gives an
     * empty rectangle, which places the dialog at 0,0.
     */
    public View anchorView;
    /**
     * Only the top of this view's rectangle is used. It is clamped to 0 and subtracted from the
     * dialog's y.
     */
    public View contentView;
    /**
     * Height in pixels, never negative. onStart also uses it to decide whether the dialog fits
     * below the anchor. It stays zero until setSize is called.
     */
    public int height;
    /**
     * Width in pixels, or MATCH_PARENT, as set by setSize.
     */
    public int width;
    public int anchorPosition = 2;
    /** anchorView / anchorPosition under the names some screens set (taken over when shown). */
    public View anchor = null;
    /**
     * Zero means no override. Any other value replaces anchorPosition when the dialog starts.
     */
    public int position = 0;

    /**
     * The title feature is requested here, before any content is set, because the window rejects
     * feature requests after content is added.
     */
    public AnchoredDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns the view's bounds in screen coordinates minus an offset. The offset is the visible
     * frame's top when displayMode is 3, otherwise screenHeight minus the frame's height, and 0
     * when there is no current activity. In above mode the box moves up by the view's height.
     * Example: a view at screen y 300 with height 40 and an offset of 50 gives top 250. Below mode
     * then yields 250 to 290, and above mode yields 210 to 250.
     */
    public final Rect computeAnchorRect(View view) {
        int offset;
        Rect rect = new Rect();
        boolean above = IntEnums.equal(this.anchorPosition, 1);
        Locale locale = UiUtil.locale;
        Rect visibleFrame = new Rect();
        Activity activity = AppContext.currentActivity;
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            AppConfig appConfig = UiUtil.config;
            offset = IntEnums.equal(appConfig.displayMode, 3) ? visibleFrame.top : appConfig.screenHeight - visibleFrame.height();
        } else {
            offset = 0;
        }
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1] - offset;
            int viewHeight = view.getHeight();
            rect.left = left;
            rect.right = view.getWidth() + left;
            rect.top = top - (above ? viewHeight : 0);
            rect.bottom = top + (above ? 0 : viewHeight);
        }
        return rect;
    }

    @Override // android.app.Dialog
    public final void onStart() {
        int y;
        int gravity;
        super.onStart();
        // Overrides set through anchor and position take precedence over setAnchor. They are
        // applied before any measuring so that both rectangles below use them.
        if (this.anchor != null) {
            this.anchorView = this.anchor;
        }
        if (this.position != 0) {
            this.anchorPosition = this.position;
        }
        Window window = getWindow();
        Rect anchorRect = computeAnchorRect(this.anchorView);
        Rect contentRect = computeAnchorRect(this.contentView);
        boolean above = IntEnums.equal(this.anchorPosition, 1);
        int x = 0;
        // Above mode uses bottom gravity with the anchor's top as y. That y is clamped so it is
        // never negative.
        if (above) {
            y = anchorRect.top;
            gravity = Gravity.BOTTOM | Gravity.LEFT;
            if (y <= 0) {
                y = 0;
            }
        } else {
            y = anchorRect.bottom;
            gravity = Gravity.TOP | Gravity.LEFT;
            // No room below the anchor (a box at the screen's foot): above it where there is room.
            if (y + this.height > UiUtil.config.screenHeight && anchorRect.top >= this.height) {
                // Example: screen height 1000, dialog height 300, anchor from 760 to 800. 800 +
                // 300 exceeds 1000 and 760 is at least 300, so y becomes 460 and the dialog ends
                // flush with the anchor's top.
                y = anchorRect.top - this.height;
            }
            if (y <= 0) {
                y = 0;
            }
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the current attributes keeps every field that is not set here.
        params.copyFrom(window.getAttributes());
        params.gravity = gravity;
        int contentTop = contentRect.top;
        if (contentTop <= 0) {
            contentTop = 0;
        }
        params.y = y - contentTop;
        // x follows the anchor's left edge. A left edge of zero or less gives 0.
        int left = anchorRect.left;
        if (left > 0) {
            x = left;
        }
        params.x = x;
        params.width = this.width;
        params.height = this.height;
        window.setAttributes(params);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        IntEnums.ordinal(this.anchorPosition);
        window.setWindowAnimations(StyleIds.spinnerDropDownAnim);
    }

    /**
     * Also resets the position to below (2). A nonzero position field still overrides this in
     * onStart.
     */
    public final void setAnchor(View view, ViewGroup viewGroup) {
        this.anchorView = view;
        this.contentView = viewGroup;
        this.anchorPosition = 2;
    }

    /**
     * Both values go through UiUtil.toPixels and are stored for onStart to read. A call made after
     * the dialog has started takes effect only at the next onStart.
     */
    public final void setSize(int widthValue, int heightValue) {
        int widthPx = UiUtil.toPixels(widthValue);
        // A non-positive width becomes MATCH_PARENT. A non-positive height becomes 0.
        if (widthPx <= 0) {
            widthPx = WindowManager.LayoutParams.MATCH_PARENT;
        }
        this.width = widthPx;
        int heightPx = UiUtil.toPixels(heightValue);
        this.height = heightPx > 0 ? heightPx : 0;
    }

    /** setSize under the name the transfer screens use (sizes in dp). */
    public final void setDialogSize(int widthValue, int heightValue) {
        setSize(widthValue, heightValue);
    }
}
