package app.scroll;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A screen with a scroll view whose parent may take the touch back (see TouchHandler). */
public class ScrollHolder extends Fragment {
    public View scrollView;

    public ScrollHolder() {
    }
}
