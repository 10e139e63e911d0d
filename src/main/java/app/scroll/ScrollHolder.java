package app.scroll;

import android.view.View;

import androidx.fragment.app.d0_2;

/** A screen with a scroll view whose parent may take the touch back (see TouchHandler). */
public class ScrollHolder extends d0_2 {
    public View scrollView;

    public ScrollHolder() {
    }
}
