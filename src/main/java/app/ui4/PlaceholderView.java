package app.ui4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view that only reserves room in a layout; it draws nothing and measures to the size its
 * layout parameters ask for (or the minimum size when wrapped).
 */
public class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
