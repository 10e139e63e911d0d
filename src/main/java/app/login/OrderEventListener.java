package app.login;

import app.request.QuoteBatch;
import app.order.OrderRecord;
import app.order.PositionRecord;
import app.model.SymbolList;
import fix.message.FixMessage;

/**
 * Callbacks for order and position lifecycle events. Each one receives the affected order or
 * position record along with related data.
 */
public interface OrderEventListener {
    void onOrderChanged(WorkspaceFragment source, OrderRecord order,
                        FixMessage execDetail);

    void onOrderCancelled(OrderRecord order);

    void onOrderRejected(OrderRecord order, QuoteBatch si);

    void onOrderUpdated(OrderRecord order, SymbolList presetRefObjFieldMap);

    void onPositionChanged(PositionRecord posRec);

    void onOrderExpired(OrderRecord order);

    void onOrderRouted(OrderRecord order);

}
