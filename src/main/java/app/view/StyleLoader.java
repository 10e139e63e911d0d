package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/**
 * View helpers of the app's own widgets: window-insets handling in WindowInsetsData terms, saving
 * a view's styleable attribute data for the layout inspector, and the map of running view
 * property animators (by view).
 */
public final class StyleLoader {
    /** The property animators running on views, keyed by view (weakly). */
    public static final WeakHashMap animatorMap = new WeakHashMap();

    private StyleLoader() {
    }

    /** Lets the view apply the insets itself (its default handling) and returns what is left. */
    public static WindowInsetsData applyInsets(View view, WindowInsetsData insets) {
        WindowInsets in = insets.impl;
        WindowInsets out = view.onApplyWindowInsets(in);
        return out == in ? insets : new WindowInsetsData(out);
    }

    /** Hands the insets down to view (and its children) and returns what the view left. */
    public static WindowInsetsData dispatchInsets(View view, WindowInsetsData insets) {
        WindowInsets in = insets.impl;
        WindowInsets out = view.dispatchApplyWindowInsets(in);
        return out == in ? insets : new WindowInsetsData(out);
    }

    /** Records which attributes of styleable the view got from attrs (API 29 and up). */
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs,
            TypedArray typedArray, int defStyleAttr) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && typedArray != null) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0);
        }
    }
}
