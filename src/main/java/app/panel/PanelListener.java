package app.panel;

import app.data2.ScreenId;

/**
 * A screen that hears its panel's switches: enabled, selected and flag changes, and a new-order
 * request. Callbacks no one needs do nothing.
 */
public interface PanelListener {

    default void onFlagChanged(Boolean flag) {
    }

    default void onEnabledChanged(Boolean flag) {
    }

    default void onSelectedChanged(Boolean selected) {
    }

    default void onNewOrder(ScreenId destPageId) {
    }
}
