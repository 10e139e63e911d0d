package chart.axis;

import android.view.Gravity;

/**
 * Layout of an axis' tick labels: the gravity of each label inside its cell (Android Gravity
 * bits) and the padding around it, in pixels.
 */
public class BrokerListFetcher {
    public int gravity = Gravity.CENTER;
    public float paddingLeft = 0f;
    public float paddingTop = 0f;
    public float paddingRight = 0f;
    public float paddingBottom = 0f;

    public BrokerListFetcher() {
    }

    public BrokerListFetcher(int gravity, float left, float top, float right, float bottom) {
        this.gravity = gravity;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
}
