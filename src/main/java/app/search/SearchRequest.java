package app.search;

import app.data2.ProductType;
import app.data2.ScreenType;
import app.order.OrderRecord;

/** Opens the stock search screen: what to search and who takes the picked result. */
public class SearchRequest extends OrderRecord {
    public ScreenType searchType;
    public ProductType productType;
    public Object resultListener;
}
