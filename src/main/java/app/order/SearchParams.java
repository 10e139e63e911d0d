package app.order;

import app.data2.ProductType;
import app.data2.SearchType;

/**
 * What a screen passes when it opens a search: the kind of search, the product type to search
 * in, and the screen to hand the chosen symbol back to.
 */
public class SearchParams {
    public SearchType searchType = SearchType.None;
    public ProductType productType = ProductType.None;
    /** Receives the chosen symbol. */
    public Object callback = null;
}
