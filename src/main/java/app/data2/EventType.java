package app.data2;

/**
 * Kinds of event that the quote stream and the quote pages raise. Ordinals 2..14 are the cases of
 * {@code app.quote3.SwitchMaps.$SwitchMap$app$data2$EventType}; 0, 1 and 11 fall to its default.
 */
public enum EventType {
    None, Connected, QuoteUpdate, DepthUpdate, BrokerQueue, TradeLog, ChartData, NewsUpdate,
    RelatedUpdate, StatusChange, Error, Disconnected, AlertTriggered, LoggedIn, LoggedOut
}
