package app.ui.binding;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Told when an option of a UCTextSelectView is picked. The view calls onTextSelected; the screens
 * name their handler in several ways, so the call is handed on to onItemSelected and from there
 * to each of the other names, and an implementer overrides the one it uses.
 */
public interface ViewListener {
    default void onTextSelected(UCTextSelectView view, int index) {
        onItemSelected(view, index);
    }

    default void onItemSelected(UCTextSelectView view, int index) {
        onSelectionChanged(view, index);
        onSelected(view, index);
        onMarketSelected(view, index);
    }

    default void onSelectionChanged(UCTextSelectView view, int index) {
    }

    default void onSelected(UCTextSelectView view, int index) {
    }

    default void onMarketSelected(UCTextSelectView view, int index) {
    }
}
