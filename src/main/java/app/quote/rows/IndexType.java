package app.quote.rows;

/** Kind of an index row: local (Hong Kong) indexes, HSI industry indexes, world indexes (live or delayed). */
public enum IndexType {
    LOCAL_INDEX, WORLD_INDEX_LTD, WORLD_INDEX_DELAY, HSI_Industry, None
}
