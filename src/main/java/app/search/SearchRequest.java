package app.search;

import app.data2.ProductType;
import app.data2.ScreenType;
import app.order.OrderRecord;

/** Opens the stock search screen: what to search (the picked result goes to the record's tag). */
public class SearchRequest extends OrderRecord {
    public ScreenType searchType;
    public ProductType productType;
}
