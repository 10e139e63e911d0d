package app.view;

import android.view.View;

/**
 * Told when window insets reach a view; answers the insets that are left (the app's own
 * insets listener, in WindowInsetsData terms).
 */
public interface QuoteField {
    WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets);
}
