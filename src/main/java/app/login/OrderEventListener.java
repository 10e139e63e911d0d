package app.login;

import app.request.QuoteBatch;
import app.order.OrderRecord;
import app.order.OrderEvent;
import app.model.SymbolList;
import fix.message.FixMessage;

/**
 * What a screen asks of its host (parentHost): the request methods WorkspaceFragment calls
 * (dispatchFeedRequest, dispatchRequest, requestList/requestItemWithType, requestListAlt/
 * requestItemAlt, requestNamed, requestDetail, reportEvent). Parent screens handle them under
 * their own names, so each call passes on to those names and an implementer overrides the ones
 * it uses; the app-level RequestRouter sends them to the network.
 */
public interface OrderEventListener {
    /** A trade (FIX) request. */
    default void onOrderChanged(WorkspaceFragment source, OrderRecord order, FixMessage execDetail) {
        onChildEvent(source, order, execDetail);
        onTradeResult(source, order, execDetail);
    }

    /** Subscribe the record's items to the quote stream. */
    default void onOrderCancelled(OrderRecord order) {
        onRequestSent(order);
        onOrderSent(order);
    }

    /** A JSON (futures / stock options) request. */
    default void onOrderRejected(OrderRecord order, QuoteBatch si) {
        onResponse(order, si);
        onTradeStatus(order, si);
    }

    /** Subscribe the items of a symbol list. */
    default void onOrderUpdated(OrderRecord order, SymbolList presetRefObjFieldMap) {
        onSubscribed(order, presetRefObjFieldMap);
        onResult(order, presetRefObjFieldMap);
    }

    /** An order update pushed for the screen. */
    default void onMessage(order.OrderUpdate update) {
    }
    /** An event of a screen (open a ticket, a quote...). */
    default void onPositionChanged(OrderEvent event) {
    }

    /** A named lookup (a symbol, a story, a page); the name is in order.code. */
    default void onOrderExpired(OrderRecord order) {
        onQuoteUpdate(order);
        onPosition(order);
    }

    /** Release the record's items from the quote stream. */
    default void onOrderRouted(OrderRecord order) {
        onResult(order);
        onBalance(order);
    }

    default void onChildEvent(WorkspaceFragment source, OrderRecord order, FixMessage message) {
    }

    default void onTradeResult(WorkspaceFragment source, OrderRecord order, FixMessage message) {
    }

    default void onRequestSent(OrderRecord order) {
    }

    default void onOrderSent(OrderRecord order) {
    }

    default void onResponse(OrderRecord order, QuoteBatch batch) {
    }

    default void onTradeStatus(OrderRecord order, QuoteBatch batch) {
    }

    default void onSubscribed(OrderRecord order, SymbolList list) {
    }

    default void onResult(OrderRecord order, SymbolList list) {
    }

    default void onQuoteUpdate(OrderRecord order) {
    }

    default void onPosition(OrderRecord order) {
    }

    default void onResult(OrderRecord order) {
    }

    default void onBalance(OrderRecord order) {
    }
}
