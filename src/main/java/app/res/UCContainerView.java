package app.res;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A vertical container a screen hands its content views to: addViews stacks the given views (taken
 * out of any parent they still have) below the ones already there.
 */
public class UCContainerView extends LinearLayout {
    public UCContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UCContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addViews(List<?> views) {
        if (views == null) {
            return;
        }
        for (Object o : views) {
            if (!(o instanceof View)) {
                continue;
            }
            View v = (View) o;
            if (v.getParent() == this) {
                continue;
            }
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
