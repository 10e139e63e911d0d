// Stand-in for androidx.appcompat.widget.SearchView (AndroidX AppCompat library), built on
// android.widget.SearchView, with its shrinker member r() (the posted focus-state update) and its
// query field class SearchAutoComplete (field h = a soft keyboard request is pending).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/** A search box. */
public class SearchView extends android.widget.SearchView {
    /** The query text field. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        /** A showSoftInput is wanted once the field can take it. */
        public boolean h;

        public SearchAutoComplete(Context context) {
            super(context);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** updateFocusedState: redraws the box for its current focus. */
    public void r() {
        refreshDrawableState();
        invalidate();
    }
}
