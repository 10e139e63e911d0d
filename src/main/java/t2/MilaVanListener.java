package t2;

import app.model.OrderItem;
import portfolio.PositionListener;

/**
 * Portfolio screen's callbacks from its position and order views: a tapped holding (see
 * PositionListener), a picked order, and layout or toggle changes. Callbacks no one needs do
 * nothing.
 */
public interface MilaVanListener extends PositionListener {

    default void onOrderSelected(OrderItem item) {
    }

    default void onRelayout() {
    }

    default void onContextChanged(Object source) {
    }

    default void onBooleanChanged(Boolean toggle) {
    }

    default void onToggled(Boolean toggle) {
    }
}
