package app.widgets;

import android.view.View;

public final class ViewHolder3 
{
    public View firstView;
    public View secondView;
    public View thirdView;

    public ViewHolder3() {}

    /**
     * The kind argument is ignored. Both constructors leave all three views null.
     */
    public ViewHolder3(int kind) {}
}
