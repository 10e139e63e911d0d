package split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A view split into a left and a right panel. In Double mode the left panel takes a share of the
 * width (leftWidthRatio) and the right panel the rest; in Single mode only the left panel shows,
 * full width.
 */
public class SplitLayoutView extends RelativeLayout {
    public LayoutMode layoutMode = LayoutMode.Single;
    public final SplitViews views = new SplitViews();
    public View rightPanel;
    private float leftWidthRatio = 0.4f;

    public SplitLayoutView(Context context) {
        super(context);
        init(context);
    }

    public SplitLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View left = new RelativeLayout(context);
        left.setId(View.generateViewId());
        addView(left, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        views.leftPanel = left;
        View right = new RelativeLayout(context);
        right.setId(View.generateViewId());
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rp.addRule(RIGHT_OF, left.getId());
        addView(right, rp);
        right.setVisibility(GONE);
        rightPanel = right;
    }

    public float getLeftWidthRatio() {
        return leftWidthRatio;
    }

    public void setLeftWidthRatio(float ratio) {
        leftWidthRatio = Math.max(0f, Math.min(1f, ratio));
        requestLayout();
    }

    /** Switches between one panel and two; the left panel's width follows in the next layout. */
    public void setLayoutMode(LayoutMode mode) {
        layoutMode = mode;
        LayoutParams lp = (LayoutParams) views.leftPanel.getLayoutParams();
        if (mode == LayoutMode.Double) {
            lp.width = (int) (getMeasuredWidth() * leftWidthRatio);
            rightPanel.setVisibility(VISIBLE);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            rightPanel.setVisibility(GONE);
        }
        views.leftPanel.setLayoutParams(lp);
    }

    /** In Double mode the left panel takes its share of the width this measure gives. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutMode == LayoutMode.Double) {
            ((LayoutParams) views.leftPanel.getLayoutParams()).width = (int) (MeasureSpec.getSize(widthMeasureSpec) * leftWidthRatio);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
